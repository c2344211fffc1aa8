package com.dorvilix.traffic.app.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.BasePreference;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.AdapterLinesForStation;
import com.dorvilix.traffic.app.api.ApiClient;
import com.dorvilix.traffic.app.model.LineInfo;
import com.dorvilix.traffic.app.model.StationInfo;
import com.dorvilix.traffic.app.util.Tuple2;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 站点实时信息：经过本站的线路标签，所选线路的站点列表与车辆位置，收藏线路，切换方向，定时刷新。
 */
public class StationDetailActivity extends TemplateSingleActivity implements AdapterLinesForStation.SelectStationCallback {
	private static final long REFRESH_PERIOD = 15000;

	/** 站点 id 与其反方向站点 id */
	Map<String, String> mBackStationHash = new HashMap<String, String>();
	String statId;
	String lineId;
	int direct;
	int evaMaxDis;
	int currIndex = -1;
	Map<String, LineInfo> statsCache = new HashMap<String, LineInfo>();
	TextView txt_now_count, txt_next_count, txt_station_name;
	List<StationInfo> stations = new ArrayList<StationInfo>();
	int scrollPosition = -1;
	AdapterLinesForStation adapterLinesForStation;
	ListView list_stations;
	View btn_has_collect, btn_no_collect;
	List<LineInfo> linesHorizontal = new ArrayList<LineInfo>();
	boolean isRefreshLines;
	HorizontalScrollView mColumnHorizontalScrollView;
	ViewGroup mRadioGroup_content;
	Handler mHandler = new StationDetailRefreshHandler(this);
	int visiableSize;
	private TextView footView;
	private Timer timer;

	@Override
	protected int getId() {
		return R.layout.st_activity_station_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		statId = extras.getString("statId");
		lineId = extras.getString("lineId");
		super.onCreate(savedInstanceState);
		txt_station_name.setText(extras.getString("statName"));
		EventBus.getDefault().register(this);
		showProgressDialog(true);
		getStatLines();
	}

	@Override
	protected void initView() {
		super.initView();
		txt_now_count = (TextView) findViewById(R.id.txt_now_count);
		txt_next_count = (TextView) findViewById(R.id.txt_next_count);
		txt_station_name = (TextView) findViewById(R.id.txt_station_name);
		list_stations = (ListView) findViewById(R.id.list_stations);
		btn_has_collect = findViewById(R.id.btn_has_collect);
		btn_no_collect = findViewById(R.id.btn_no_collect);
		mColumnHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		mRadioGroup_content = (ViewGroup) findViewById(R.id.mRadioGroup_content);
		footView = new TextView(this);
		list_stations.addFooterView(footView, null, false);
		adapterLinesForStation = new AdapterLinesForStation(this, stations, this);
		list_stations.setAdapter(adapterLinesForStation);
	}

	@Override
	protected void addListener() {
		super.addListener();
		list_stations.setOnScrollListener(new StationDetailScrollListener(this));
		list_stations.setOnItemClickListener(new StationDetailItemClickListener(this));
		btn_no_collect.setOnClickListener(new StationDetailCollectClickListener(this));
		btn_has_collect.setOnClickListener(new StationDetailCancelClickListener(this));
		findViewById(R.id.change_direction_btn).setOnClickListener(this::changeDirection);
	}

	@Override
	protected void clickNavigation() {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		timer.schedule(new StationDetailRefreshTask(this), REFRESH_PERIOD, REFRESH_PERIOD);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	final void closeDialog() {
		closeProgressDialog();
	}

	final String cachekey(String lineId, String direct) {
		return lineId + "_" + direct;
	}

	private String userId() {
		return App.getInstance().getCurrentUserBean() == null ? "" : App.getInstance().getCurrentUserBean().getUserId();
	}

	/** 经过本站的线路及各线路的站点 */
	final void getStatLines() {
		ApiClient.getStApiClient().getStatLines(statId, lineId, new StationDetailLinesCallback(this));
	}

	/** 所选线路在本站的实时车辆 */
	final void getLineStatRealTime() {
		ApiClient.getStApiClient().getLineStatRealTime(userId(), lineId, direct, statId, new StationDetailLineStatCallback(this));
	}

	final void checkFavoriet() {
		String userId = userId();
		if (!TextUtils.isEmpty(userId) && !userId.equals("0000")) {
			ApiClient.getStApiClient().checkFav(userId, lineId, statId, new StationDetailCollectStateCallback(this));
		}
	}

	final void collectLine() {
		showProgressDialog(true);
		ApiClient.getStApiClient().favoriteStat(userId(), lineId, statId, new StationDetailCollectLineCallback(this));
	}

	final void cancelCollectLine() {
		if (App.getInstance().getCurrentUserBean() == null || TextUtils.isEmpty(userId()) || userId().equals("0000")) {
			gotologin();
			return;
		}
		showProgressDialog(true);
		ApiClient.getStApiClient().removeFavStat(userId(), lineId, statId, new StationDetailCancelCollectCallback(this));
	}

	/** 跳转到门户的登录页面 */
	final void gotologin() {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this, "com.ixlavik.intelligenceportal.activity.login.LoginActivity"));
		startActivity(intent);
		finish();
	}

	/** 换到反方向的对应站点 */
	private void changeDirection(View view) {
		showProgressDialog(true);
		scrollPosition = -1;
		if (mBackStationHash.containsKey(statId)) {
			statId = mBackStationHash.get(statId);
			getStatLines();
		} else {
			ApiClient.getStApiClient().getBackStat(lineId, direct, statId, new StationDetailBackStationCallback(this));
		}
	}

	/** 线路标签 */
	final void initTabColumn() {
		mRadioGroup_content.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (LineInfo line : linesHorizontal) {
			View item = inflater.inflate(R.layout.st_horizontal_lines, mRadioGroup_content, false);
			TextView tab = (TextView) item.findViewById(R.id.radioBtn_item_line_name);
			tab.setText(line.getLineName());
			tab.setTag(R.id.tag_lineid, line.getLineId());
			item.setTag(R.id.tag_lineid, line.getLineId());
			item.setSelected(line.getLineId().equals(lineId));
			item.setOnClickListener(new StationDetailLineTabClickListener(this));
			mRadioGroup_content.addView(item);
		}
	}

	/** 列表底部：线路名与终点站 */
	final void setListViewFoot(LineInfo lineInfo) {
		List<StationInfo> lineStations = lineInfo.getStations();
		footView.setText(lineStations.isEmpty() ? lineInfo.getLineName()
				: lineInfo.getLineName() + " 开往 " + lineStations.get(lineStations.size() - 1).getStatName());
	}

	private void reload() {
		scrollPosition = -1;
		showProgressDialog(true);
		getStatLines();
	}

	@Subscriber(tag = "change_line")
	private void onChangeLine(String lineId) {
		this.lineId = lineId;
		BasePreference.getInstance(this).setLastLineId(lineId);
		reload();
	}

	@Subscriber(tag = "change_station")
	private void onChangeStation(Tuple2<String, String> station) {
		statId = station._1;
		txt_station_name.setText(station._2);
		BasePreference.getInstance(this).setLastStationId(statId);
		BasePreference.getInstance(this).setLastStationName(station._2);
		isRefreshLines = true;
		reload();
	}

	@Override
	public void onSelectStation(String statId, String statName) {
	}

	@Override
	public void onSelectStation(int statId) {
	}

	/** 点选车辆：记下这辆车，打开车辆评价 */
	@Override
	public void onSelectStationLineInfo(LineInfo info) {
		BasePreference preference = BasePreference.getInstance(this);
		preference.setLastLineId(info.getLineId());
		preference.setDirection(String.valueOf(direct));
		preference.setEquId(info.getEquId());
		Intent intent = new Intent(this, NewLineDetailActivity.class);
		intent.putExtra("lineId", info.getLineId());
		intent.putExtra("direct", String.valueOf(direct));
		intent.putExtra("equId", info.getEquId());
		intent.putExtra("dis", evaMaxDis);
		startActivity(intent);
	}
}
