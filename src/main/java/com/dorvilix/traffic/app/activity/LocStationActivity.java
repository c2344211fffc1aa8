package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.App;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.net.NetService;
import com.dorvilix.traffic.app.net.NetUtil;
import com.dorvilix.traffic.app.net.ServiceException;
import com.dorvilix.traffic.app.vo.MDSResult;
import com.dorvilix.traffic.app.vo.Station;
import com.dorvilix.traffic.app.vo.VoLocStation;

import java.util.LinkedList;
import java.util.List;

/**
 * 站点纠错：站名相同的候选站点（站点词典）中选出该站实际所在的一个，
 * 也可把自己当前的位置提交为候选站点的位置，或修改候选站点的名称。
 */
public class LocStationActivity extends BaseActivity {
	List<VoLocStation> locList = new LinkedList<VoLocStation>();
	private Station stat;
	private final View[] lays = new View[2];
	private final TextView[] seqs = new TextView[2];
	private final TextView[] flags = new TextView[2];
	private final EditText[] names = new EditText[2];

	@Override
	protected int getId() {
		return R.layout.st_activity_loc_station;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		stat = (Station) getIntent().getSerializableExtra("stat");
		super.onCreate(savedInstanceState);
		loadStations();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.title)).setText(stat.getStName());
		lays[0] = findViewById(R.id.line_lay1);
		lays[1] = findViewById(R.id.line_lay2);
		seqs[0] = findView(R.id.seq1);
		seqs[1] = findView(R.id.seq2);
		flags[0] = findView(R.id.loc_flag1);
		flags[1] = findView(R.id.loc_flag2);
		names[0] = findView(R.id.line_name1);
		names[1] = findView(R.id.line_name2);
	}

	@Override
	protected void addListener() {
		findViewById(R.id.btn_map1).setOnClickListener(new MapClickListener1(this));
		findViewById(R.id.btn_map2).setOnClickListener(new MapClickListener2(this));
		findViewById(R.id.btn_select1).setOnClickListener(new SelectClickListener1(this));
		findViewById(R.id.btn_select2).setOnClickListener(new SelectClickListener2(this));
		findViewById(R.id.btn_submit1).setOnClickListener(new SubmitClickListener1(this));
		findViewById(R.id.btn_submit2).setOnClickListener(new SubmitClickListener2(this));
		findViewById(R.id.btn_modify1).setOnClickListener(new ModifyClickListener1(this));
		findViewById(R.id.btn_modify2).setOnClickListener(new ModifyClickListener2(this));
		findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
	}

	private void loadStations() {
		AsyncTaskInstrumentation.execute(new QueryStatTask(this), (Context) this);
	}

	/** 查询站名相同的候选站点 */
	class QueryStatTask extends AsyncTask<Context, Void, LinkedList<VoLocStation>> {
		private final Context context;
		private String error;

		QueryStatTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(true);
		}

		@Override
		protected LinkedList<VoLocStation> doInBackground(Context... contexts) {
			try {
				MDSResult result = NetService.stationDict("query", App.getInstance().getLontitude(), App.getInstance().getLatitude(),
						stat.getStName(), stat.getStId(), "", "", context);
				if (!"1".equals(result.getCode())) {
					throw new ServiceException(result.getMsg());
				}
				return NetUtil.stationDict(result);
			} catch (ServiceException e) {
				error = e.getMessage();
				return null;
			}
		}

		@Override
		protected void onPostExecute(LinkedList<VoLocStation> stations) {
			closeProgressDialog();
			if (stations == null) {
				showToast(error);
				return;
			}
			locList.clear();
			locList.addAll(stations);
			for (int i = 0; i < lays.length; i++) {
				lays[i].setVisibility(i < locList.size() ? View.VISIBLE : View.GONE);
				if (i < locList.size()) {
					VoLocStation station = locList.get(i);
					seqs[i].setText(station.getStatNameSeq() + "：" + station.getRemark());
					flags[i].setText(station.getFlag() == 1 ? "已选择" : "");
					names[i].setText(station.getStatName());
				}
			}
		}
	}

	/** 对第 index 个候选站点的操作：select 选为该站，submit 提交当前位置，modify 修改名称 */
	abstract class StatTask extends AsyncTask<Context, Void, String> {
		private final Context context;
		private final String action;
		private final int index;
		private String name;

		StatTask(Context context, String action, int index) {
			this.context = context;
			this.action = action;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			name = action.equals("modify") ? names[index].getText().toString().trim() : stat.getStName();
			showProgressDialog(true);
		}

		@Override
		protected String doInBackground(Context... contexts) {
			if (index >= locList.size()) {
				return "没有该候选站点";
			}
			try {
				return NetService.stationDict(action, App.getInstance().getLontitude(), App.getInstance().getLatitude(), name,
						stat.getStId(), locList.get(index).getStatId(), "", context).getMsg();
			} catch (ServiceException e) {
				return e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String msg) {
			closeProgressDialog();
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			loadStations();
		}
	}

	class SelectStatTask1 extends StatTask {
		SelectStatTask1(Context context) {
			super(context, "select", 0);
		}
	}

	class SelectStatTask2 extends StatTask {
		SelectStatTask2(Context context) {
			super(context, "select", 1);
		}
	}

	class SubmitStatTask1 extends StatTask {
		SubmitStatTask1(Context context) {
			super(context, "submit", 0);
		}
	}

	class SubmitStatTask2 extends StatTask {
		SubmitStatTask2(Context context) {
			super(context, "submit", 1);
		}
	}

	class ModifyStatNameTask1 extends StatTask {
		ModifyStatNameTask1(Context context) {
			super(context, "modify", 0);
		}
	}

	class ModifyStatNameTask2 extends StatTask {
		ModifyStatNameTask2(Context context) {
			super(context, "modify", 1);
		}
	}

	/**
	 * Opens the map centred on the first located station; with an empty list the map opens with only
	 * the map type set.
	 */
	static class MapClickListener1 implements View.OnClickListener {
		final LocStationActivity activity;

		MapClickListener1(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(activity, WebMapActivity.class);
			intent.putExtra("MapType", "map_type_loc");
			if (activity.locList.size() > 0) {
				VoLocStation station = activity.locList.get(0);
				intent.putExtra("statId", station.getStatId());
				intent.putExtra("glon", station.getGlon());
				intent.putExtra("glat", station.getGlat());
			}
			activity.startActivity(intent);
		}
	}

	static class MapClickListener2 implements View.OnClickListener {
		final LocStationActivity activity;

		MapClickListener2(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			Intent intent = new Intent(activity, WebMapActivity.class);
			intent.putExtra("MapType", "map_type_loc");
			// Needs at least two entries, because index 1 is the second station; otherwise the map
			// opens without station extras.
			if (activity.locList.size() > 1) {
				VoLocStation station = activity.locList.get(1);
				intent.putExtra("statId", station.getStatId());
				intent.putExtra("glon", station.getGlon());
				intent.putExtra("glat", station.getGlat());
			}
			activity.startActivity(intent);
		}
	}

	static class SelectClickListener1 implements View.OnClickListener {
		final LocStationActivity activity;

		SelectClickListener1(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The activity is the only Context parameter; the task is started through the monitoring
			// agent's instrumentation when it is an AsyncTask.
			LocStationActivity.SelectStatTask1 task = activity.new SelectStatTask1(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class SelectClickListener2 implements View.OnClickListener {
		final LocStationActivity activity;

		SelectClickListener2(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The activity is the only Context parameter; the task is started through the monitoring
			// agent's instrumentation when it is an AsyncTask.
			LocStationActivity.SelectStatTask2 task = activity.new SelectStatTask2(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class SubmitClickListener1 implements View.OnClickListener {
		final LocStationActivity activity;

		SubmitClickListener1(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The activity is the only Context parameter; the task is started through the monitoring
			// agent's instrumentation when it is an AsyncTask.
			LocStationActivity.SubmitStatTask1 task = activity.new SubmitStatTask1(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class SubmitClickListener2 implements View.OnClickListener {
		final LocStationActivity activity;

		SubmitClickListener2(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The activity is the only Context parameter; the task is started through the monitoring
			// agent's instrumentation when it is an AsyncTask.
			LocStationActivity.SubmitStatTask2 task = activity.new SubmitStatTask2(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class ModifyClickListener1 implements View.OnClickListener {
		final LocStationActivity activity;

		ModifyClickListener1(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The activity is the only Context parameter; the task is started through the monitoring
			// agent's instrumentation when it is an AsyncTask.
			LocStationActivity.ModifyStatNameTask1 task = activity.new ModifyStatNameTask1(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class ModifyClickListener2 implements View.OnClickListener {
		final LocStationActivity activity;

		ModifyClickListener2(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			// The activity is the only Context parameter; the task is started through the monitoring
			// agent's instrumentation when it is an AsyncTask.
			LocStationActivity.ModifyStatNameTask2 task = activity.new ModifyStatNameTask2(activity);
			Context[] contexts = {activity};
			if (!(task instanceof AsyncTask)) {
				task.execute(contexts);
			} else {
				AsyncTaskInstrumentation.execute((AsyncTask) task, contexts);
			}
		}
	}

	static class BackClickListener implements View.OnClickListener {
		final LocStationActivity activity;

		BackClickListener(LocStationActivity activity) {
			this.activity = activity;
		}

		public void onClick(View view) {
			activity.finish();
			// finish() returns at once, so the "flush_line_detail" broadcast still goes out.
			Intent intent = new Intent();
			intent.setAction("flush_line_detail");
			activity.sendBroadcast(intent);
		}
	}
}
