/*
 * Shows one department passed in the launching intent as the "dept" parcelable: its name, intro
 * and address. "暂无" replaces an empty intro or address. The layout_order and layout_register views
 * get click listeners that each receive this activity.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.HosDept;
import com.nj.childhospital.ui.CHBaseActivity;

/**
 * 搜索科室信息
 */
public class SearchDeptInfoActivity extends CHBaseActivity{
	
	HosDept dept;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ch_searchdeptinfo);

		showBackButton();
		setHeaderTitle("科室简介");
		// The launching intent must carry "dept", because the lines below read its fields
		// directly.
		dept = getIntent().getParcelableExtra("dept");
		
		TextView nameView = (TextView) findViewById(R.id.txt_name);
		nameView.setText(dept.DEPT_NAME);
		
		TextView txtInfoView = (TextView) findViewById(R.id.txt_info);
		txtInfoView.setText(TextUtils.isEmpty(dept.DEPT_INTRO) ? "暂无" : dept.DEPT_INTRO);
		
		TextView txtAddressView = (TextView) findViewById(R.id.txt_address);
		txtAddressView.setText(TextUtils.isEmpty(dept.DEPT_ADDRESS) ? "暂无" : dept.DEPT_ADDRESS);
		
		findViewById(R.id.layout_order).setOnClickListener(new DeptOrderClickListener(this));	
		findViewById(R.id.layout_register).setOnClickListener(new DeptRegisterClickListener(this));
	}

}
