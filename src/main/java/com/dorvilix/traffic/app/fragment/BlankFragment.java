package com.dorvilix.traffic.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.activity.LineDetailActivity;
import com.dorvilix.traffic.app.activity.RouteSearchPoiDialog;
import com.dorvilix.traffic.app.adapter.LineGridAdapter;
import com.dorvilix.traffic.app.adapter.LineGridStyleTabAdapter;
import com.dorvilix.traffic.app.adapter.SearchLineDriveResultAdapter;
import com.dorvilix.traffic.app.adapter.SearchLineResultAdapter;
import com.dorvilix.traffic.app.net.NetService;
import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.net.ServiceException;
import com.dorvilix.traffic.app.util.MyConstants;
import com.dorvilix.traffic.app.util.widit.GridViewWithHeaderAndFooter;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListView;
import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.BusLineDirect;
import com.dorvilix.traffic.app.vo.CommonPlace;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.dorvilix.traffic.app.vo.SuggestPoiItem;
import com.dorvilix.traffic.app.vo.TrafficPolicy;

import java.util.LinkedList;
import java.util.List;

/**
 * 旧版首页。“车在哪”：附近线路（两种样式）、常用线路、按名称查线路，点线路选方向进入线路详情；
 * “去哪儿”：起点、终点经推荐地点确认后查询公交、驾车、骑行方案，常用搜索。
 * 也是 FavoritesActivity、RankingActivity 的第二页。
 */
public class BlankFragment extends FragmentBase {
	EditText etSearchBegin, etSearchEnd, searchEt;
	/** 为 true 时只确认一个地点；为 false 时确认起点后接着确认终点，再查询方案 */
	boolean isSearchPlaceOne;
	/** 为 false 时（起终点对调中）改动输入框不清除已确认的地点 */
	boolean isNotChangeStartEnd = true;
	SharedPreferences pushServicepreferences;
	PopupWindow IntentpopupWindow;
	LinkedList<BusLine> nearLines = new LinkedList<BusLine>();
	LinkedList<BusLine> nearLinesTab = new LinkedList<BusLine>();
	LinkedList<BusLine> searchLines = new LinkedList<BusLine>();
	LinkedList<TrafficPolicy> searchGoWhereLines = new LinkedList<TrafficPolicy>();
	LinkedList<TrafficPolicy> searchGoWhereLinesDrive = new LinkedList<TrafficPolicy>();
	LinkedList<TrafficPolicy> searchGoWhereLinesBike = new LinkedList<TrafficPolicy>();
	String strStart, strEnd;
	int startflag, stopflag;
	LatLonPoint startPoint, endPoint;

	private final LinkedList<BusLine> commonLines = new LinkedList<BusLine>();
	private final LinkedList<CommonPlace> commonSearchPlaces = new LinkedList<CommonPlace>();
	private PreferenceChangeListener preferenceListener;
	private View whereCarView, goWherePage, goWhereView, planView, linesLay, searchLineResultLay;
	private LinearLayout contentLay, commonLinesLay;
	private GridViewWithHeaderAndFooter lineGridview, lineGridviewTab;
	private LineGridAdapter lineGridAdapter, searchLineGridAdapter;
	private LineGridStyleTabAdapter lineGridStyleTabAdapter;
	private SingleLayoutListView commonSearchListView, busListView, driveListView, bikeListView;
	private ArrayAdapter<String> commonSearchAdapter;
	private SearchLineResultAdapter busAdapter;
	private SearchLineDriveResultAdapter driveAdapter, bikeAdapter;
	private TextView planTitle, commonSearchTitle;

	@Override
	protected int getFragmentId() {
		return R.layout.st_fragment_blank;
	}

	@Override
	protected void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		pushServicepreferences = mContext.getSharedPreferences(MyConstants.PREF_TAG, Context.MODE_PRIVATE);
		// SharedPreferences 只弱引用监听器，所以保存在字段中
		preferenceListener = new PreferenceChangeListener(this);
		pushServicepreferences.registerOnSharedPreferenceChangeListener(preferenceListener);
		ViewGroup content = (ViewGroup) findViewById(R.id.content);

		// 车在哪
		whereCarView = inflater.inflate(R.layout.st_view_where_car, content, false);
		searchEt = (EditText) whereCarView.findViewById(R.id.search_et);
		contentLay = (LinearLayout) whereCarView.findViewById(R.id.content_lay);
		linesLay = inflater.inflate(R.layout.st_view_lines, contentLay, false);
		commonLinesLay = (LinearLayout) linesLay.findViewById(R.id.linearLayoutMenu);
		lineGridview = (GridViewWithHeaderAndFooter) linesLay.findViewById(R.id.gridview);
		lineGridview.addHeaderView(inflater.inflate(R.layout.st_header_footer_line_gridview, null));
		lineGridAdapter = new LineGridAdapter(mContext, nearLines);
		lineGridview.setAdapter(lineGridAdapter);
		lineGridviewTab = (GridViewWithHeaderAndFooter) linesLay.findViewById(R.id.gridviewtab);
		lineGridStyleTabAdapter = new LineGridStyleTabAdapter(mContext, nearLinesTab);
		lineGridviewTab.setAdapter(lineGridStyleTabAdapter);
		showLineStyle();
		contentLay.addView(linesLay);
		searchLineResultLay = inflater.inflate(R.layout.st_view_search_lines_result, contentLay, false);
		searchLineGridAdapter = new LineGridAdapter(mContext, searchLines);
		((GridView) searchLineResultLay.findViewById(R.id.gridview)).setAdapter(searchLineGridAdapter);
		content.addView(whereCarView);

		// 去哪儿：起点终点与常用搜索，查询后下方显示公交、驾车、骑行方案
		LinearLayout goWhere = new LinearLayout(mContext);
		goWhere.setOrientation(LinearLayout.VERTICAL);
		goWhereView = inflater.inflate(R.layout.st_view_go_where, goWhere, false);
		etSearchBegin = (EditText) goWhereView.findViewById(R.id.search_begin);
		etSearchEnd = (EditText) goWhereView.findViewById(R.id.search_end);
		commonSearchListView = (SingleLayoutListView) goWhereView.findViewById(R.id.listviewCommonSearch);
		commonSearchTitle = header(getString(R.string.st_common_search));
		commonSearchListView.addHeaderView(commonSearchTitle, null, false);
		commonSearchAdapter = new ArrayAdapter<String>(mContext, R.layout.st_item_grid_line, R.id.line_name);
		commonSearchListView.setAdapter(commonSearchAdapter);
		goWhere.addView(goWhereView);
		planView = inflater.inflate(R.layout.st_view_search_plan_result, goWhere, false);
		planView.setVisibility(View.GONE);
		busListView = (SingleLayoutListView) planView.findViewById(R.id.bus_list);
		driveListView = (SingleLayoutListView) planView.findViewById(R.id.drive_list);
		bikeListView = (SingleLayoutListView) planView.findViewById(R.id.bike_list);
		planTitle = header("");
		busListView.addHeaderView(planTitle, null, false);
		busAdapter = new SearchLineResultAdapter(mContext, searchGoWhereLines);
		busListView.setAdapter(busAdapter);
		driveAdapter = new SearchLineDriveResultAdapter(mContext, searchGoWhereLinesDrive);
		driveAdapter.setType(MyConstants.SEARCH_LINE_TYPE_DRIVE);
		driveListView.setAdapter(driveAdapter);
		bikeAdapter = new SearchLineDriveResultAdapter(mContext, searchGoWhereLinesBike);
		bikeAdapter.setType(MyConstants.SEARCH_LINE_TYPE_BIKE);
		bikeListView.setAdapter(bikeAdapter);
		goWhere.addView(planView);
		goWhere.setVisibility(View.GONE);
		content.addView(goWhere);
		goWherePage = goWhere;
	}

	private TextView header(String text) {
		TextView header = new TextView(mContext);
		header.setText(text);
		header.setTextColor(getResources().getColor(R.color.st_black7));
		return header;
	}

	@Override
	protected void addListener() {
		((RadioGroup) findViewById(R.id.segment_radio_group)).setOnCheckedChangeListener((group, checkedId) -> {
			whereCarView.setVisibility(checkedId == R.id.button_one ? View.VISIBLE : View.GONE);
			goWherePage.setVisibility(checkedId == R.id.button_two ? View.VISIBLE : View.GONE);
		});
		searchEt.addTextChangedListener(new SearchTextWatcher(null));
		whereCarView.findViewById(R.id.search_btn).setOnClickListener(new SearchLineClickListener(this));
		whereCarView.findViewById(R.id.delete_btn).setOnClickListener(new ClearSearchTextListener(this));
		linesLay.findViewById(R.id.flush_near_line_type).setOnClickListener(new NearLineQueryClickListener(this));
		linesLay.findViewById(R.id.delete_btn).setOnClickListener(new ClearLineClickListener(this));
		linesLay.findViewById(R.id.view_near_line_type).setOnClickListener(v -> {
			pushServicepreferences.edit().putInt(MyConstants.VIEW_NEAR_LINE_TYPE, lineStyle() == 1 ? 2 : 1).commit();
			showLineStyle();
		});
		lineGridview.setOnItemClickListener(new NearLineItemClickListener(this));
		lineGridviewTab.setOnItemClickListener(new NearLineTabClickListener(this));
		((GridView) searchLineResultLay.findViewById(R.id.gridview)).setOnItemClickListener(new SearchLineItemClickListener(this));

		etSearchBegin.addTextChangedListener(new SearchTextWatcher(true));
		etSearchEnd.addTextChangedListener(new SearchTextWatcher(false));
		goWhereView.findViewById(R.id.get_address_btn).setOnClickListener(new CurrentAddressClickListener(this));
		goWhereView.findViewById(R.id.delete_begin_addr_btn).setOnClickListener(new ClearBeginTextListener(this));
		goWhereView.findViewById(R.id.delete_end_addr_btn).setOnClickListener(new ClearEndTextListener(this));
		goWhereView.findViewById(R.id.search_begin_addr_btn).setOnClickListener(new BeginSearchClickListener(this));
		goWhereView.findViewById(R.id.search_end_addr_btn).setOnClickListener(new EndSearchClickListener(this));
		goWhereView.findViewById(R.id.change_btn).setOnClickListener(new SwapPointsClickListener(this));
		goWhereView.findViewById(R.id.ib_search_btn).setOnClickListener(new RouteSearchClickListener(this));
		goWhereView.findViewById(R.id.delete_btn).setOnClickListener(new ClearSearchClickListener(this));
		commonSearchListView.setOnItemClickListener(new SearchItemClickListener(this));
		busListView.setOnItemClickListener(new SearchResultClickListener(this));
		busListView.setOnRefreshListener(new RidingRefreshListener(this));
		driveListView.setOnRefreshListener(new RidingRefreshSecondListener(this));
		bikeListView.setOnRefreshListener(new RidingRefreshThirdListener(this));
		((RadioGroup) planView.findViewById(R.id.segment_text)).setOnCheckedChangeListener((group, checkedId) -> {
			busListView.setVisibility(checkedId == R.id.tab_button_one ? View.VISIBLE : View.GONE);
			driveListView.setVisibility(checkedId == R.id.tab_button_two ? View.VISIBLE : View.GONE);
			bikeListView.setVisibility(checkedId == R.id.tab_button_three ? View.VISIBLE : View.GONE);
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AsyncTaskInstrumentation.execute(new InitNearLineTask(mContext), mContext);
	}

	@Override
	public void onDestroy() {
		pushServicepreferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
		if (IntentpopupWindow != null) {
			IntentpopupWindow.dismiss();
		}
		super.onDestroy();
	}

	/** 附近线路样式：1 为线路名网格（默认），其余为带起止站与距离的网格 */
	private int lineStyle() {
		return pushServicepreferences.getInt(MyConstants.VIEW_NEAR_LINE_TYPE, 1);
	}

	private void showLineStyle() {
		lineGridview.setVisibility(lineStyle() == 1 ? View.VISIBLE : View.GONE);
		lineGridviewTab.setVisibility(lineStyle() == 1 ? View.GONE : View.VISIBLE);
	}

	private static String serialNo() {
		return App.getInstance().getSerialNo();
	}

	/** 进入线路详情，direct 为 0 上行、99 下行 */
	public void gotoLineDetail(BusLine line, int direct) {
		Intent intent = new Intent(getActivity(), LineDetailActivity.class);
		intent.putExtra("lineInfo", line);
		intent.putExtra("curDir", direct);
		startActivity(intent);
	}

	/** 线路的方向选择框：上行、下行各一行，点选后进入该方向的线路详情 */
	public PopupWindow getIntentPopupWindow(BusLine line) {
		if (IntentpopupWindow != null) {
			IntentpopupWindow.dismiss();
		}
		View view = LayoutInflater.from(mContext).inflate(R.layout.st_selecttype_pop, null);
		direction(view, R.id.line_lay1, R.id.line_direct1, R.id.line_mark1, line.getUp());
		direction(view, R.id.line_lay2, R.id.line_direct2, R.id.line_mark2, line.getDown());
		view.findViewById(R.id.line_lay1).setOnClickListener(new UpDirectionClickListener(this, line));
		view.findViewById(R.id.line_lay2).setOnClickListener(new DownDirectionClickListener(this, line));
		IntentpopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		return IntentpopupWindow;
	}

	private static void direction(View view, int lay, int to, int mark, BusLineDirect direct) {
		view.findViewById(lay).setVisibility(direct == null ? View.GONE : View.VISIBLE);
		if (direct != null) {
			((TextView) view.findViewById(to)).setText("开往 " + direct.getTo());
			((TextView) view.findViewById(mark)).setText("最近站点 " + direct.getNearStName() + " " + direct.getNearStDis() + "米");
		}
	}

	/** 查线路：结果网格替换附近线路 */
	public void initSearchLineView() {
		if (TextUtils.isEmpty(searchEt.getText())) {
			showToast("请输入线路名称");
			return;
		}
		if (searchLineResultLay.getParent() == null) {
			contentLay.removeAllViews();
			contentLay.addView(searchLineResultLay);
		}
		AsyncTaskInstrumentation.execute(new SearchLineTask(mContext, searchEt.getText().toString().trim()), mContext);
	}

	/** 常用线路每行两条，position 为常用线路的序号 */
	public void updateDoc(int position) {
		if (position < commonLines.size()) {
			getIntentPopupWindow(commonLines.get(position));
			IntentpopupWindow.showAsDropDown(commonLinesLay);
		}
	}

	private void showCommonLines() {
		commonLinesLay.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		for (int row = 0; row * 2 < commonLines.size(); row++) {
			View item = inflater.inflate(R.layout.st_item_line_for_car, commonLinesLay, false);
			TextView even = (TextView) item.findViewById(R.id.line_name1);
			TextView odd = (TextView) item.findViewById(R.id.line_name2);
			even.setText(commonLines.get(row * 2).getLineName());
			even.setOnClickListener(new UpdateDocEvenListener(this, row));
			if (row * 2 + 1 < commonLines.size()) {
				odd.setText(commonLines.get(row * 2 + 1).getLineName());
				odd.setOnClickListener(new UpdateDocOddListener(this, row));
			} else {
				odd.setVisibility(View.INVISIBLE);
			}
			commonLinesLay.addView(item);
		}
	}

	private void showCommonSearches(List<CommonPlace> places) {
		commonSearchPlaces.clear();
		commonSearchPlaces.addAll(places);
		commonSearchAdapter.clear();
		for (CommonPlace place : places) {
			commonSearchAdapter.add(place.getStartPlace() + " → " + place.getStopPlace());
		}
		commonSearchListView.setVisibility(places.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** 用第 position 条常用搜索的起点、终点重新查询 */
	public void updateSearch(int position) {
		CommonPlace place = commonSearchPlaces.get(position);
		isNotChangeStartEnd = true;
		etSearchBegin.setText(place.getStartPlace());
		etSearchEnd.setText(place.getStopPlace());
		searchRoute();
	}

	/** 确认起点 */
	public void startSearchResult() {
		AsyncTaskInstrumentation.execute(new GetSuggestPlaceTask(this, true), etSearchBegin.getText().toString().trim());
	}

	/** 确认终点 */
	public void endSearchResult() {
		AsyncTaskInstrumentation.execute(new GetSuggestPlaceTask(this, false), etSearchEnd.getText().toString().trim());
	}

	/** 起点、终点都已确认时查询方案，否则依次确认未确认的地点后再查询 */
	public void searchRoute() {
		if (startPoint != null && endPoint != null) {
			searchRouteResult(startPoint, endPoint);
			return;
		}
		isSearchPlaceOne = false;
		if (startPoint == null) {
			startSearchResult();
		} else {
			endSearchResult();
		}
	}

	public void searchRouteResult(LatLonPoint start, LatLonPoint end) {
		startPoint = start;
		endPoint = end;
		planTitle.setText(strStart + " → " + strEnd);
		planView.setVisibility(View.VISIBLE);
		showProgressDialog(false);
		AsyncTaskInstrumentation.execute(new GetRidingTask(mContext), mContext);
	}

	/** 线路名清空时回到附近线路；起点、终点改动时（对调除外）需重新确认地点 */
	class SearchTextWatcher implements TextWatcher {
		private final Boolean begin;

		SearchTextWatcher(Boolean begin) {
			this.begin = begin;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (begin == null) {
				if (s.length() == 0 && linesLay.getParent() == null) {
					contentLay.removeAllViews();
					contentLay.addView(linesLay);
				}
			} else if (isNotChangeStartEnd) {
				if (begin) {
					startPoint = null;
				} else {
					endPoint = null;
				}
			}
		}
	}

	private static void check(MDSResult result) throws ServiceException {
		if (!"1".equals(result.getCode())) {
			throw new ServiceException(result.getMsg());
		}
	}

	/** 附近线路、常用线路与常用搜索 */
	class InitNearLineTask extends AsyncTask<Context, Void, String> {
		private final Context context;
		private LinkedList<BusLine> near, common;
		private LinkedList<CommonPlace> searches;

		InitNearLineTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			linesLay.findViewById(R.id.pro1).setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Context... contexts) {
			try {
				MDSResult result = NetService.getNearLines(App.getInstance().getLontitude(), App.getInstance().getLatitude(), context);
				check(result);
				near = NetUtil.getNearBusLines(result);
				result = NetService.getCommonLines(serialNo(), context);
				check(result);
				common = NetUtil.getNearBusLines(result);
				result = NetService.getCommonSearch(serialNo(), context);
				check(result);
				searches = NetUtil.getCommonSearchPlaces(result);
				return null;
			} catch (ServiceException e) {
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			linesLay.findViewById(R.id.pro1).setVisibility(View.GONE);
			if (error != null) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				return;
			}
			nearLines.clear();
			nearLines.addAll(near);
			nearLinesTab.clear();
			nearLinesTab.addAll(near);
			lineGridAdapter.notifyDataSetChanged();
			lineGridStyleTabAdapter.notifyDataSetChanged();
			commonLines.clear();
			commonLines.addAll(common);
			showCommonLines();
			showCommonSearches(searches);
		}
	}

	/** 按名称查线路 */
	class SearchLineTask extends AsyncTask<Context, Void, String> {
		private final Context context;
		private final String name;
		private LinkedList<BusLine> found;

		SearchLineTask(Context context, String name) {
			this.context = context;
			this.name = name;
		}

		@Override
		protected void onPreExecute() {
			searchLineResultLay.findViewById(R.id.pro3).setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Context... contexts) {
			try {
				MDSResult result = NetService.searchLine(App.getInstance().getLontitude(), App.getInstance().getLatitude(), name, context);
				check(result);
				found = NetUtil.getNearBusLines(result);
				return null;
			} catch (ServiceException e) {
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			searchLineResultLay.findViewById(R.id.pro3).setVisibility(View.GONE);
			searchLines.clear();
			if (error != null) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
			} else if (found.isEmpty()) {
				Toast.makeText(context, R.string.st_no_result, Toast.LENGTH_SHORT).show();
			} else {
				searchLines.addAll(found);
			}
			searchLineGridAdapter.notifyDataSetChanged();
		}
	}

	/** 清空常用线路或常用搜索，服务端确认后清空列表 */
	abstract class ClearTask extends AsyncTask<Context, Void, String> {
		private final Context context;
		private boolean done;

		ClearTask(Context context) {
			this.context = context;
		}

		abstract MDSResult clear(Context context) throws ServiceException;

		abstract void cleared();

		@Override
		protected String doInBackground(Context... contexts) {
			try {
				MDSResult result = clear(context);
				done = "1".equals(result.getCode());
				return result.getMsg();
			} catch (ServiceException e) {
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String msg) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			if (done) {
				cleared();
			}
		}
	}

	class deleteCommonLineTask extends ClearTask {
		deleteCommonLineTask(Context context) {
			super(context);
		}

		@Override
		MDSResult clear(Context context) throws ServiceException {
			return NetService.deleteCommonLine(serialNo(), context);
		}

		@Override
		void cleared() {
			commonLines.clear();
			showCommonLines();
		}
	}

	class deleteCommonSearchTask extends ClearTask {
		deleteCommonSearchTask(Context context) {
			super(context);
		}

		@Override
		MDSResult clear(Context context) throws ServiceException {
			return NetService.emptyCommonSearch(serialNo(), context);
		}

		@Override
		void cleared() {
			showCommonSearches(new LinkedList<CommonPlace>());
		}
	}

	/** 公交、驾车、骑行方案，及更新后的常用搜索 */
	class GetRidingTask extends AsyncTask<Context, Void, String> {
		private final Context context;
		private LinkedList<TrafficPolicy> bus, drive, bike;
		private LinkedList<CommonPlace> searches;

		GetRidingTask(Context context) {
			this.context = context;
		}

		private LinkedList<TrafficPolicy> policy(MDSResult result) throws ServiceException {
			check(result);
			LinkedList<TrafficPolicy> policy = NetUtil.getDriveRiding(result).getPolicy();
			return policy == null ? new LinkedList<TrafficPolicy>() : policy;
		}

		@Override
		protected String doInBackground(Context... contexts) {
			String startLon = startPoint.getLongitude() + "", startLat = startPoint.getLatitude() + "";
			String endLon = endPoint.getLongitude() + "", endLat = endPoint.getLatitude() + "";
			try {
				MDSResult result = NetService.getRiding(serialNo(), strStart, startLon, startLat, startflag + "", strEnd, endLon,
						endLat, stopflag + "", context);
				check(result);
				bus = NetUtil.getRiding(result);
				drive = policy(NetService.getDrive(serialNo(), strStart, startLon, startLat, startflag + "", strEnd, endLon, endLat,
						stopflag + "", context));
				bike = policy(NetService.getBike(serialNo(), strStart, startLon, startLat, startflag + "", strEnd, endLon, endLat,
						stopflag + "", context));
				result = NetService.getCommonSearch(serialNo(), context);
				check(result);
				searches = NetUtil.getCommonSearchPlaces(result);
				return null;
			} catch (ServiceException e) {
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String error) {
			closeProgressDialog();
			isNotChangeStartEnd = true;
			busListView.onRefreshComplete();
			driveListView.onRefreshComplete();
			bikeListView.onRefreshComplete();
			if (error != null) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				return;
			}
			planTitle.setText(strStart + " → " + strEnd);
			searchGoWhereLines.clear();
			searchGoWhereLines.addAll(bus);
			searchGoWhereLinesDrive.clear();
			searchGoWhereLinesDrive.addAll(drive);
			searchGoWhereLinesBike.clear();
			searchGoWhereLinesBike.addAll(bike);
			for (SearchLineDriveResultAdapter adapter : new SearchLineDriveResultAdapter[] { driveAdapter, bikeAdapter }) {
				adapter.setStartlon(startPoint.getLongitude() + "");
				adapter.setStartlat(startPoint.getLatitude() + "");
				adapter.setStartflag(startflag + "");
				adapter.setStoplon(endPoint.getLongitude() + "");
				adapter.setStoplat(endPoint.getLatitude() + "");
				adapter.setStopflag(stopflag + "");
				adapter.notifyDataSetChanged();
			}
			busAdapter.notifyDataSetChanged();
			showCommonSearches(searches);
			if (bus.isEmpty()) {
				Toast.makeText(context, "没有找到公交方案", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** 推荐地点：确认起点或终点 */
	static class GetSuggestPlaceTask extends AsyncTask<String, Void, LinkedList<SuggestPoiItem>> {
		final BlankFragment fragment;
		private final boolean start;
		private String error;

		GetSuggestPlaceTask(BlankFragment fragment, boolean start) {
			this.fragment = fragment;
			this.start = start;
		}

		@Override
		protected void onPreExecute() {
			fragment.showProgressDialog(false);
		}

		@Override
		protected LinkedList<SuggestPoiItem> doInBackground(String... places) {
			try {
				MDSResult result = NetService.getSuggestPlace(places[0], fragment.mContext);
				check(result);
				LinkedList<SuggestPoiItem> items = NetUtil.getSuggestPlaces(result);
				// 当前位置
				App app = App.getInstance();
				if (places[0].equals(app.getAddress()) && !TextUtils.isEmpty(app.getLatitude())) {
					SuggestPoiItem here = new SuggestPoiItem();
					here.setName(app.getAddress());
					here.setFlag(1);
					here.setLat(Double.parseDouble(app.getLatitude()));
					here.setLon(Double.parseDouble(app.getLontitude()));
					items.addFirst(here);
				}
				return items;
			} catch (ServiceException e) {
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(LinkedList<SuggestPoiItem> items) {
			fragment.closeProgressDialog();
			if (items == null || items.isEmpty()) {
				fragment.showToast(items == null ? error : "没有找到相关地点");
				return;
			}
			RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(fragment.getActivity(), items);
			dialog.setOnListClickListener(start ? new StartPoiSelectListener(this) : new EndPoiSelectListener(this));
			dialog.show();
		}
	}
}
