package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.LinePlanAdapter;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.LineTransitChilds;
import com.dorvilix.traffic.app.model.LineTransitItem;
import com.dorvilix.traffic.app.model.LineTransitLineDes;
import com.dorvilix.traffic.app.model.LineTransitStation;
import com.dorvilix.traffic.app.vo.BusStation;
import com.dorvilix.traffic.app.vo.Station;
import com.dorvilix.traffic.app.vo.StepInfo;
import com.dorvilix.traffic.app.vo.TrafficPolicy;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 换乘方案详情：方案概要与按步骤的时间线；公交步骤进入站点实时信息，骑行步骤进入骑行详情，可看地图。
 */
public class GoPlanActivity extends Activity {
	LinkedList<LineTransitChilds> steps = new LinkedList<LineTransitChilds>();
	LineNameMatch strStart;
	LineNameMatch strEnd;
	LineTransitItem mLineTransitItem;
	int isCommonPlace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_activity_go_plan);
		Intent intent = getIntent();
		mLineTransitItem = (LineTransitItem) intent.getSerializableExtra("DATA");
		strStart = (LineNameMatch) intent.getSerializableExtra("START");
		strEnd = (LineNameMatch) intent.getSerializableExtra("EMD");
		isCommonPlace = intent.getIntExtra("COMMONPLACE", 0);
		if (mLineTransitItem == null) {
			// 旧版首页（BlankFragment）的公交方案：起点、终点为地点名，方案为 TrafficPolicy
			mLineTransitItem = transitItem((TrafficPolicy) intent.getSerializableExtra("policy"));
			ArrayList<LineTransitChilds> items = mLineTransitItem.getSteps();
			strStart = place(intent.getStringExtra("strStart"), items.get(0).getStart());
			strEnd = place(intent.getStringExtra("strEnd"), items.get(items.size() - 1).getDest());
		}
		if (mLineTransitItem.getSteps() != null) {
			steps.addAll(mLineTransitItem.getSteps());
		}

		View header = LayoutInflater.from(this).inflate(R.layout.st_header_go_plan, null);
		((TextView) header.findViewById(R.id.schema)).setText(mLineTransitItem.getSchema());
		((TextView) header.findViewById(R.id.total_time)).setText("约" + mLineTransitItem.getTotalTime() + "分钟");
		((TextView) header.findViewById(R.id.total_dis)).setText(mLineTransitItem.getTotalDis() + "米");
		((TextView) header.findViewById(R.id.total_foot)).setText("步行" + mLineTransitItem.getTotalFoot() + "米");
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.addHeaderView(header, null, false);
		listView.setAdapter(new LinePlanAdapter(this, steps));
		listView.setOnItemClickListener(new StepItemClickListener(this));
		findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.map_btn).setOnClickListener(new MapClickListener(this));
	}

	private static int value(Integer value) {
		return value == null ? 0 : value;
	}

	private static LineTransitStation station(Station stat) {
		LineTransitStation station = new LineTransitStation();
		station.setStId(stat.getStId());
		station.setStName(stat.getStName());
		station.setSlat(stat.getStLat() == null ? 0 : stat.getStLat());
		station.setSlon(stat.getStLon() == null ? 0 : stat.getStLon());
		return station;
	}

	private static LineNameMatch place(String name, LineTransitStation at) {
		LineNameMatch place = new LineNameMatch();
		place.setStatName(name);
		place.setFlag(2);
		place.setSlat(at.getSlat());
		place.setSlon(at.getSlon());
		return place;
	}

	/** 旧版公交方案的步骤（StepInfo）转为换乘方案的步骤 */
	private static LineTransitItem transitItem(TrafficPolicy policy) {
		LineTransitItem item = new LineTransitItem();
		item.setSchema(policy.getSchema());
		item.setCategory(value(policy.getCategory()));
		item.setTransfer(value(policy.getChanges()));
		item.setTotalStop(value(policy.getTotalStop()));
		item.setTotalDis(value(policy.getTotalDist()));
		item.setTotalFoot(value(policy.getTotalFoot()));
		item.setTotalTime(value(policy.getTotalTime()));
		item.setTotalBikeDis(value(policy.getTotalBikeDist()));
		item.setIsIncludeBike(value(policy.getIsIncludeBike()));
		ArrayList<LineTransitChilds> steps = new ArrayList<LineTransitChilds>();
		for (StepInfo info : policy.getSteps()) {
			LineTransitChilds step = new LineTransitChilds();
			step.setStepNo(String.valueOf(info.getStepNo()));
			step.setType(value(info.getType()));
			step.setDis(value(info.getDist()));
			step.setTime(value(info.getTime()));
			step.setStopNum(value(info.getStopNum()));
			step.setStart(station(info.getStartStat()));
			step.setDest(station(info.getDestStat()));
			BusStation bus = info.getLine();
			if (bus != null) {
				LineTransitLineDes line = new LineTransitLineDes();
				line.setLineId(bus.getLineId());
				line.setLineName(bus.getLineName());
				line.setDirect(value(bus.getDirect()));
				line.setStartStId(bus.getStartStId());
				line.setStartStName(bus.getStartStName());
				line.setEndStId(bus.getEndStId());
				line.setEndStName(bus.getEndStName());
				step.setLine(line);
			}
			steps.add(step);
		}
		item.setSteps(steps);
		return item;
	}

	/** 骑行（步行）步骤详情 */
	final void gotoBikeDetail(LineTransitChilds step, String startStId, String destStId) {
		Intent intent = new Intent(this, BikeDetailActivity.class);
		intent.putExtra("STEP", step);
		intent.putExtra("DATA", mLineTransitItem);
		intent.putExtra("START", strStart);
		intent.putExtra("EMD", strEnd);
		intent.putExtra("COMMONPLACE", isCommonPlace);
		intent.putExtra("startStId", startStId);
		intent.putExtra("destStId", destStId);
		startActivity(intent);
	}

	/**
	 * Opens the detail for a tapped plan step. Type 3 goes to the station detail for the step's line,
	 * type 2 to bike detail, and other types are ignored.
	 */
	static class StepItemClickListener
		implements AdapterView.OnItemClickListener
	{
		final GoPlanActivity activity;

		StepItemClickListener(GoPlanActivity paramGoPlanActivity)
		{
			this.activity = paramGoPlanActivity;
		}

		public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
		{
			try
			{
				// List positions are one ahead of step indexes, so position 1 reads steps element 0. Any
				// exception here is only printed, and the tap is ignored.
				LineTransitChilds localLineTransitChilds = this.activity.steps.get(paramInt - 1);
				if ((localLineTransitChilds != null) && (localLineTransitChilds.getType() == 3))
				{
					if (localLineTransitChilds.getLine() != null)
					{
						localLineTransitChilds.getLine().getDirect();
						Intent localIntent = new Intent(this.activity, StationDetailActivity.class);
						Bundle localBundle = new Bundle();
						localBundle.putString("statId", localLineTransitChilds.getStart().getStId());
						localBundle.putString("statName", localLineTransitChilds.getStart().getStName());
						localBundle.putString("lineId", localLineTransitChilds.getLine().getLineId());
						localIntent.putExtras(localBundle);
						this.activity.startActivity(localIntent);
					}
				}
				else if ((localLineTransitChilds != null) && (localLineTransitChilds.getType() == 2))
				{
					String str1 = "";
					if (localLineTransitChilds.getStart() != null)
						str1 = localLineTransitChilds.getStart().getStId();
					String str2 = "";
					if ((localLineTransitChilds.getDest() != null) && (localLineTransitChilds.getDest().getStId() != null))
						str2 = localLineTransitChilds.getDest().getStId();
					this.activity.gotoBikeDetail(localLineTransitChilds, str1, str2);
				}
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
	}

	/**
	 * Click handler that only closes the plan screen.
	 */
	static class BackClickListener
		implements View.OnClickListener
	{
		final GoPlanActivity activity;

		BackClickListener(GoPlanActivity paramGoPlanActivity)
		{
			this.activity = paramGoPlanActivity;
		}

		public void onClick(View paramView)
		{
			this.activity.finish();
		}
	}

	static class MapClickListener
		implements View.OnClickListener
	{
		final GoPlanActivity activity;

		MapClickListener(GoPlanActivity paramGoPlanActivity)
		{
			this.activity = paramGoPlanActivity;
		}

		public void onClick(View paramView)
		{
			// Opens the web map for the whole transfer plan: both endpoints, the scheme number and the
			// common-place flag. stepNo is sent empty, unlike the single-step bike map.
			Intent localIntent = new Intent(this.activity, WebMapActivity.class);
			localIntent.putExtra("MapType", "transf");
			localIntent.putExtra("startlon", this.activity.strStart.getLon());
			localIntent.putExtra("startlat", this.activity.strStart.getLat());
			localIntent.putExtra("startflag", this.activity.strStart.getFlag());
			localIntent.putExtra("stoplon", this.activity.strEnd.getLon());
			localIntent.putExtra("stoplat", this.activity.strEnd.getLat());
			localIntent.putExtra("stopflag", this.activity.strEnd.getFlag());
			localIntent.putExtra("schemaNo", this.activity.mLineTransitItem.getSchemaNo());
			localIntent.putExtra("isCommonPlace", this.activity.isCommonPlace);
			localIntent.putExtra("stepNo", "");
			this.activity.startActivity(localIntent);
		}
	}
}
