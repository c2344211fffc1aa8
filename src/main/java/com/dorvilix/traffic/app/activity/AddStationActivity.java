package com.dorvilix.traffic.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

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
		findViewById(R.id.left_btn).setOnClickListener(new AddStationActivity$1(this));
		findViewById(R.id.btn_submit).setOnClickListener(new AddStationActivity$2(this));
		findViewById(R.id.btn_map).setOnClickListener(new AddStationActivity$3(this));
	}

	class AddStatTask extends LineTask {
		AddStatTask(Context context) {
			super(context, getIntent().getStringExtra("action"));
		}
	}
}
