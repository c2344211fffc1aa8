package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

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
		findViewById(R.id.btn_del).setOnClickListener(new ModifyStationActivity$1(this));
		findViewById(R.id.btn_add_next).setOnClickListener(new ModifyStationActivity$2(this));
		findViewById(R.id.btn_add_pre).setOnClickListener(new ModifyStationActivity$3(this));
		findViewById(R.id.left_btn).setOnClickListener(new ModifyStationActivity$4(this));
		findViewById(R.id.btn_submit).setOnClickListener(new ModifyStationActivity$5(this));
		findViewById(R.id.btn_map).setOnClickListener(new ModifyStationActivity$6(this));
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
}
