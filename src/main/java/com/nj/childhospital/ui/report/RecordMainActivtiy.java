/*
 * Menu screen with three cells. Tapping one starts the lab report list, the imaging report list or
 * the fee list.
 */
package com.nj.childhospital.ui.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nj.childhospital.R;
import com.nj.childhospital.ui.CHBaseActivity;

/**
 * 记录查询主界面
 */
public class RecordMainActivtiy extends CHBaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Class clz = null;
		// Any view other than v_cell1 or v_cell2, v_cell3 included, opens the fee list.
		if (v.getId() == R.id.v_cell1) {
			clz = ReportJianYanListActivity.class;
		} else if (v.getId() == R.id.v_cell2) {
			clz = ReportJianChaListActivity.class;
		} else {
			clz = ReportChuFangListActivity.class;
		}
		intent.setClass(getBaseContext(), clz);
		startActivity(intent);
	}


	/**
	 * Needs the layout already set, since it looks up the three cells by id. A missing cell would
	 * fail when its listener is set.
	 */
	@Override public void initViews() {
		super.initViews();
		findViewById(R.id.v_cell1).setOnClickListener(this);
		findViewById(R.id.v_cell2).setOnClickListener(this);
		findViewById(R.id.v_cell3).setOnClickListener(this);
	}


	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_record_main);

		setTitleRes(R.string.ch_jiluchaxun);
	}


}
