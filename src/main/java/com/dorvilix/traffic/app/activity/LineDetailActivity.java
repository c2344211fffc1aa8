package com.dorvilix.traffic.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.adapter.LineDetailAdapter;
import com.dorvilix.traffic.app.net.NetService;
import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.net.ServiceException;
import com.dorvilix.traffic.app.util.MyConstants;
import com.dorvilix.traffic.app.util.widit.SingleLayoutListViewLineDetail;
import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.CurPos;
import com.dorvilix.traffic.app.vo.LineDetail;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;

/**
 * 线路详情（旧版）：一个方向的站点时间线与车辆实时位置，推荐站点，切换方向，刷新，地图；
 * 每 30 秒自动刷新，站点纠错页面返回时（广播 flush_line_detail）也刷新。
 */
public class LineDetailActivity extends BaseActivity {
	private static final long AUTO_FLUSH_PERIOD = 30000;

	boolean isAutoFlush;
	String suggestion = "";
	boolean isGetingData;
	int curDir;
	LineDetailAdapter adapter;
	SingleLayoutListViewLineDetail listView;
	LinkedList<LineDetail> lineDetails = new LinkedList<LineDetail>();
	public BusLine lineInfo;
	private TextView txtStartName, txtEndName, txtTime;
	private PopupWindow popupWindow;
	private final Handler handler = new Handler();
	private final Runnable autoFlushTask = this::autoFlush;
	private final FlushReceiver flushReceiver = new FlushReceiver();
	private boolean destroyed;

	@Override
	protected int getId() {
		return R.layout.st_activity_line_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		lineInfo = (BusLine) getIntent().getSerializableExtra("lineInfo");
		curDir = getIntent().getIntExtra("curDir", 0);
		if (getIntent().getStringExtra("suggestion") != null) {
			suggestion = getIntent().getStringExtra("suggestion");
		}
		// 推荐站点显示用户头像，需要图片加载器
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext()).build());
		}
		super.onCreate(savedInstanceState);
		registerReceiver(flushReceiver, new IntentFilter(MyConstants.FLUSH_LINE_DETAIL));
		listView.pull2RefreshManually();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(lineInfo.getLineName());
		listView = findView(R.id.listview);
		View header = LayoutInflater.from(this).inflate(R.layout.st_header_line_detail, listView, false);
		txtStartName = (TextView) header.findViewById(R.id.txt_start_name);
		txtEndName = (TextView) header.findViewById(R.id.txt_end_name);
		txtTime = (TextView) header.findViewById(R.id.first_time);
		listView.addHeaderView(header, null, false);
		adapter = new LineDetailAdapter(this, lineDetails);
		adapter.setCurDir(curDir);
		listView.setAdapter(adapter);
	}

	@Override
	protected void addListener() {
		findViewById(R.id.change_direction_btn).setOnClickListener(new DirectionClickListener(this));
		findViewById(R.id.flush_btn).setOnClickListener(new FlushClickListener(this));
		findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.map_btn).setOnClickListener(new MapClickListener(this));
		listView.setOnRefreshListener(new LineRefreshListener(this));
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeCallbacks(autoFlushTask);
		unregisterReceiver(flushReceiver);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		super.onDestroy();
	}

	private void autoFlush() {
		if (!isGetingData) {
			isAutoFlush = true;
			listView.pull2RefreshManually();
		}
	}

	/** 车辆的到站信息 */
	public void popView(CurPos pos, View view) {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		View content = LayoutInflater.from(this).inflate(R.layout.st_linedetail_pop, null);
		((TextView) content.findViewById(R.id.info)).setText("车辆" + pos.getEqpid() + "：距您约" + pos.getDis() + "米，约"
				+ pos.getTime() + "分钟到达");
		popupWindow = new PopupWindow(content, view.getWidth(), android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAsDropDown(view);
	}

	/** 以该站为推荐站点重新查询 */
	public void flush(String stId) {
		suggestion = stId;
		isAutoFlush = false;
		listView.setSelection(0);
		listView.pull2RefreshManually();
	}

	/** 站点纠错后刷新 */
	class FlushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			isAutoFlush = false;
			listView.pull2RefreshManually();
		}
	}

	/** 查询线路当前方向的站点与车辆位置 */
	class InitLineDetailTask extends AsyncTask<Context, Void, LinkedList<LineDetail>> {
		private final Context context;
		private String error;

		InitLineDetailTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			isGetingData = true;
			handler.removeCallbacks(autoFlushTask);
			if (!isAutoFlush) {
				showProgressDialog(true);
			}
		}

		@Override
		protected LinkedList<LineDetail> doInBackground(Context... contexts) {
			try {
				MDSResult result = NetService.getLineDetail(App.getInstance().getSerialNo(), lineInfo.getLineNo(),
						App.getInstance().getLontitude(), App.getInstance().getLatitude(), suggestion, curDir + "", context);
				if (!"1".equals(result.getCode())) {
					throw new ServiceException(result.getMsg());
				}
				return NetUtil.getLineDetails(result);
			} catch (ServiceException e) {
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(LinkedList<LineDetail> details) {
			isGetingData = false;
			closeProgressDialog();
			listView.onRefreshComplete();
			if (!destroyed) {
				handler.postDelayed(autoFlushTask, AUTO_FLUSH_PERIOD);
			}
			if (details == null) {
				Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				return;
			}
			lineDetails.clear();
			lineDetails.addAll(details);
			adapter.setCurDir(curDir);
			adapter.notifyDataSetChanged();
			for (LineDetail detail : details) {
				if (detail.getDir() == curDir && detail.getStats() != null && !detail.getStats().isEmpty()) {
					txtStartName.setText(detail.getStats().getFirst().getStName());
					txtEndName.setText("开往 " + detail.getStats().getLast().getStName());
					txtTime.setText("首班 " + detail.getsTime() + "  末班 " + detail.geteTime());
					// 手动刷新时定位到推荐站点
					if (!isAutoFlush && detail.getSuggSt() != null) {
						for (int i = 0; i < detail.getStats().size(); i++) {
							if (detail.getStats().get(i).getStId().equals(detail.getSuggSt().getStId())) {
								listView.setSelection(i + listView.getHeaderViewsCount());
							}
						}
					}
				}
			}
			isAutoFlush = false;
		}
	}

	static class DirectionClickListener
		implements View.OnClickListener
	{
		final LineDetailActivity activity;

		DirectionClickListener(LineDetailActivity paramLineDetailActivity)
		{
			this.activity = paramLineDetailActivity;
		}

		public void onClick(View paramView)
		{
			// Auto refresh is turned off and the suggestion cleared, even when the click is refused below.
			this.activity.isAutoFlush = false;
			this.activity.suggestion = "";
			if (!this.activity.isGetingData)
			{
				// Toggles between 0 and 99, and any non-zero value becomes 0.
				if (this.activity.curDir == 0)
					this.activity.curDir = 99;
				else
					this.activity.curDir = 0;
				this.activity.adapter.setCurDir(this.activity.curDir);
				this.activity.listView.setSelection(0);
				this.activity.listView.pull2RefreshManually();
				return;
			}
			Toast.makeText(this.activity, "请勿频繁刷新！", Toast.LENGTH_LONG).show();
		}
	}

	static class FlushClickListener
		implements View.OnClickListener
	{
		final LineDetailActivity activity;

		FlushClickListener(LineDetailActivity paramLineDetailActivity)
		{
			this.activity = paramLineDetailActivity;
		}

		/**
		 * Reloads the current direction without toggling it. A load already running is refused with a
		 * toast.
		 */
		public void onClick(View paramView)
		{
			this.activity.isAutoFlush = false;
			if (!this.activity.isGetingData)
			{
				this.activity.listView.setSelection(0);
				this.activity.listView.pull2RefreshManually();
				return;
			}
			Toast.makeText(this.activity, "请勿频繁刷新！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Click handler that only closes the line detail screen.
	 */
	static class BackClickListener
		implements View.OnClickListener
	{
		final LineDetailActivity activity;

		BackClickListener(LineDetailActivity paramLineDetailActivity)
		{
			this.activity = paramLineDetailActivity;
		}

		public void onClick(View paramView)
		{
			this.activity.finish();
		}
	}

	static class MapClickListener
		implements View.OnClickListener
	{
		final LineDetailActivity activity;

		MapClickListener(LineDetailActivity paramLineDetailActivity)
		{
			this.activity = paramLineDetailActivity;
		}

		public void onClick(View paramView)
		{
			// Does nothing until line details have been loaded.
			if (this.activity.lineDetails.size() > 0)
			{
				Intent localIntent = new Intent(this.activity, WebMapActivity.class);
				localIntent.putExtra("MapType", "bus");
				localIntent.putExtra("lineName", this.activity.lineInfo.getLineName());
				localIntent.putExtra("lineNo", this.activity.lineInfo.getLineNo());
				localIntent.putExtra("direct", this.activity.curDir + "");
				// Every detail in the current direction with a suggested station overwrites the same extras,
				// so the last match wins. With no match, no suggestion or coordinates are sent.
				for (LineDetail localLineDetail : this.activity.lineDetails)
				{
					if ((localLineDetail.getDir() == this.activity.curDir) && (localLineDetail.getSuggSt() != null))
					{
						localIntent.putExtra("suggestion", localLineDetail.getSuggSt().getStId());
						localIntent.putExtra("stLon", localLineDetail.getSuggSt().getStLon() + "");
						localIntent.putExtra("stLat", localLineDetail.getSuggSt().getStLat() + "");
					}
				}
				this.activity.startActivity(localIntent);
			}
		}
	}

	static class LineRefreshListener
		implements SingleLayoutListViewLineDetail.OnRefreshListener
	{
		final LineDetailActivity activity;

		LineRefreshListener(LineDetailActivity paramLineDetailActivity)
		{
			this.activity = paramLineDetailActivity;
		}

		public void onRefresh()
		{
			// A new task is built on every refresh, because an AsyncTask instance can run only once. The
			// activity is its Context argument.
			LineDetailActivity.InitLineDetailTask localTask = this.activity.new InitLineDetailTask(this.activity);
			Context[] localContexts = new Context[] { this.activity };
			// run through the monitoring agent's instrumentation
			if (!(localTask instanceof AsyncTask))
				localTask.execute(localContexts);
			else
				AsyncTaskInstrumentation.execute((AsyncTask) localTask, localContexts);
		}
	}
}
