package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.LinePlanAdapter;
import com.dorvilix.traffic.app.model.LineNameMatch;
import com.dorvilix.traffic.app.model.LineTransitChilds;
import com.dorvilix.traffic.app.model.LineTransitItem;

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
		listView.setOnItemClickListener(new GoPlanActivity$1(this));
		findViewById(R.id.left_btn).setOnClickListener(new GoPlanActivity$2(this));
		findViewById(R.id.map_btn).setOnClickListener(new GoPlanActivity$3(this));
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
}
