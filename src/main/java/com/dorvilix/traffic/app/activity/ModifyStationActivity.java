package com.dorvilix.traffic.app.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.net.NetService;
import com.dorvilix.traffic.app.net.ServiceException;
import com.dorvilix.traffic.app.util.MyConstants;
import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.dorvilix.traffic.app.vo.Station;

/**
 * 线路站点纠错：修改站名、删除站点、在其前后添加站点、在地图上核对。
 */
public class ModifyStationActivity extends BaseActivity {
	Station stat;
	BusLine lineInfo;
	String direct;
	TextView tvLineName;

	@Override
	protected int getId() {
		return R.layout.st_activity_modify_station;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		stat = (Station) getIntent().getSerializableExtra("stat");
		lineInfo = (BusLine) getIntent().getSerializableExtra("lineInfo");
		direct = getIntent().getStringExtra("direct");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(lineInfo.getLineName() + "：" + stat.getStName());
		tvLineName = findView(R.id.stat_name);
		tvLineName.setText(stat.getStName());
	}

	@Override
	protected void addListener() {
		findViewById(R.id.btn_del).setOnClickListener(new DeleteClickListener(this));
		findViewById(R.id.btn_add_next).setOnClickListener(new AddNextClickListener(this));
		findViewById(R.id.btn_add_pre).setOnClickListener(new AddPreClickListener(this));
		findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.btn_submit).setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.btn_map).setOnClickListener(new MapClickListener(this));
	}

	/**
	 * 提交线路纠错（delete 删除该站，modify 改名，addnext/addlast 在该站之后/之前添加站点，位置取自当前位置）；
	 * 成功后通知线路详情刷新并关闭本页。
	 */
	class LineTask extends AsyncTask<Context, Void, MDSResult> {
		private final Context context;
		private final String action;
		private String name;
		private String error;

		LineTask(Context context, String action) {
			this.context = context;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			name = tvLineName.getText().toString().trim();
			showProgressDialog(true);
		}

		@Override
		protected MDSResult doInBackground(Context... contexts) {
			try {
				return NetService.checkLine(App.getInstance().getSerialNo(), action, lineInfo.getLineNo(), direct,
						App.getInstance().getLontitude(), App.getInstance().getLatitude(), name, stat.getStId(), "", context);
			} catch (ServiceException e) {
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(MDSResult result) {
			closeProgressDialog();
			Toast.makeText(context, result == null ? error : result.getMsg(), Toast.LENGTH_SHORT).show();
			if (result != null && "1".equals(result.getCode())) {
				sendBroadcast(new Intent(MyConstants.FLUSH_LINE_DETAIL));
				finish();
			}
		}
	}

	class deleteStatTask extends LineTask {
		deleteStatTask(Context context) {
			super(context, "delete");
		}
	}

	class SubmitStatTask extends LineTask {
		SubmitStatTask(Context context) {
			super(context, "modify");
		}
	}

	static class DeleteClickListener implements View.OnClickListener {
		final ModifyStationActivity activity;

		DeleteClickListener(ModifyStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The delete task runs only from the positive button. The negative button has a null
			// listener, so it just dismisses the dialog and nothing is deleted.
			new AlertDialog.Builder(activity).setTitle("删除确认").setMessage("确定删除站点：" + activity.stat.getStName()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A new task is built per confirmation, so each tap gets its own AsyncTask
					// instance.
					ModifyStationActivity.deleteStatTask task = activity.new deleteStatTask(activity);
					Context[] contexts = {activity};
					if (!(task instanceof AsyncTask)) {
						task.execute(contexts);
					} else {
						AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
					}
				}
			}).setNegativeButton("返回", null).show();
		}
	}

	static class AddNextClickListener implements View.OnClickListener {
		final ModifyStationActivity activity;

		AddNextClickListener(ModifyStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// Starts adding a station after this one. The station and line travel as Serializable
			// extras, and this screen finishes so it leaves the back stack.
			Intent intent = new Intent().setClass(activity, AddStationActivity.class);
			intent.putExtra("direct", activity.direct);
			intent.putExtra("action", "addnext");
			Bundle bundle = new Bundle(0);
			bundle.putSerializable("stat", activity.stat);
			bundle.putSerializable("lineInfo", activity.lineInfo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	static class AddPreClickListener implements View.OnClickListener {
		final ModifyStationActivity activity;

		AddPreClickListener(ModifyStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// Same as adding after, but with action "addlast". Direction, station and line are passed
			// unchanged, and this screen finishes afterwards.
			Intent intent = new Intent().setClass(activity, AddStationActivity.class);
			intent.putExtra("direct", activity.direct);
			intent.putExtra("action", "addlast");
			Bundle bundle = new Bundle(0);
			bundle.putSerializable("stat", activity.stat);
			bundle.putSerializable("lineInfo", activity.lineInfo);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	static class BackClickListener implements View.OnClickListener {
		final ModifyStationActivity activity;

		BackClickListener(ModifyStationActivity activity) {
			this.activity = activity;
		}

		/**
		 * Closes the screen without submitting any edits to the station.
		 */
		public void onClick(View view) {
			activity.finish();
		}
	}

	static class SubmitClickListener implements View.OnClickListener {
		final ModifyStationActivity activity;

		SubmitClickListener(ModifyStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// An empty name shows a long toast and returns before any submit task is created.
			if (TextUtils.isEmpty(activity.tvLineName.getText())) {
				Toast.makeText(activity, "请填写站点名称", Toast.LENGTH_LONG).show();
				return;
			}
			// Reached only with a non-empty name; the activity is the sole Context parameter.
			ModifyStationActivity.SubmitStatTask task = activity.new SubmitStatTask(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class MapClickListener implements View.OnClickListener {
		final ModifyStationActivity activity;

		MapClickListener(ModifyStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// Opens the map in "map_type_cheak" mode. The station id from getStId() is sent under the
			// key "statNo".
			Intent intent = new Intent(activity, WebMapActivity.class);
			intent.putExtra("MapType", "map_type_cheak");
			intent.putExtra("lineNo", activity.lineInfo.getLineNo());
			intent.putExtra("lineName", activity.lineInfo.getLineName());
			intent.putExtra("direct", activity.direct);
			intent.putExtra("statNo", activity.stat.getStId());
			activity.startActivity(intent);
		}
	}
}
