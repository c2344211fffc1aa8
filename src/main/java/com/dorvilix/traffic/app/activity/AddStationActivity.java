package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.dorvilix.traffic.app.R;

/**
 * 在线路的某站之后（action addnext）或之前（addlast）添加站点，位置取自当前位置；与站点纠错同一页面。
 */
public class AddStationActivity extends ModifyStationActivity {

	@Override
	protected void initView() {
		super.initView();
		((TextView) findViewById(R.id.title)).setText(lineInfo.getLineName() + "：添加站点");
		tvLineName.setText("");
		findViewById(R.id.btn_del).setVisibility(View.GONE);
		findViewById(R.id.btn_add_next).setVisibility(View.GONE);
		findViewById(R.id.btn_add_pre).setVisibility(View.GONE);
	}

	@Override
	protected void addListener() {
		findViewById(R.id.left_btn).setOnClickListener(new AddStationBackClickListener(this));
		findViewById(R.id.btn_submit).setOnClickListener(new AddStationSubmitClickListener(this));
		findViewById(R.id.btn_map).setOnClickListener(new AddStationMapClickListener(this));
	}

	class AddStatTask extends LineTask {
		AddStatTask(Context context) {
			super(context, getIntent().getStringExtra("action"));
		}
	}

	/**
	 * Click handler that closes the add-station screen without saving anything.
	 */
	static class AddStationBackClickListener
		implements View.OnClickListener
	{
		final AddStationActivity activity;

		AddStationBackClickListener(AddStationActivity paramAddStationActivity)
		{
			this.activity = paramAddStationActivity;
		}

		public void onClick(View paramView)
		{
			this.activity.finish();
		}
	}

	static class AddStationSubmitClickListener
		implements View.OnClickListener
	{
		final AddStationActivity activity;

		AddStationSubmitClickListener(AddStationActivity paramAddStationActivity)
		{
			this.activity = paramAddStationActivity;
		}

		public void onClick(View paramView)
		{
			// An empty station name stops here with a long toast, and no task is started.
			if (TextUtils.isEmpty(this.activity.tvLineName.getText()))
			{
				Toast.makeText(this.activity, "请填写站点名称", Toast.LENGTH_LONG).show();
				return;
			}
			// A new task is built on every click, and the activity is its only Context argument.
			AddStationActivity.AddStatTask localAddStatTask = this.activity.new AddStatTask(this.activity);
			Context[] localContexts = new Context[] { this.activity };
			// run through the monitoring agent's instrumentation
			if (!(localAddStatTask instanceof AsyncTask))
				localAddStatTask.execute(localContexts);
			else
				AsyncTaskInstrumentation.execute((AsyncTask) localAddStatTask, localContexts);
		}
	}

	static class AddStationMapClickListener
		implements View.OnClickListener
	{
		final AddStationActivity activity;

		AddStationMapClickListener(AddStationActivity paramAddStationActivity)
		{
			this.activity = paramAddStationActivity;
		}

		public void onClick(View paramView)
		{
			// Opens the web map in "map_type_cheak" mode with the current line number, line name,
			// direction and station id, all read from the activity's fields.
			Intent localIntent = new Intent(this.activity, WebMapActivity.class);
			localIntent.putExtra("MapType", "map_type_cheak");
			localIntent.putExtra("lineNo", this.activity.lineInfo.getLineNo());
			localIntent.putExtra("lineName", this.activity.lineInfo.getLineName());
			localIntent.putExtra("direct", this.activity.direct);
			localIntent.putExtra("statNo", this.activity.stat.getStId());
			this.activity.startActivity(localIntent);
		}
	}
}
