package com.ixlavik.intelligenceportal.activity.newregister;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 银联实名认证支持的银行
 */
public class RegisterBankListActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_bank_list);
		((TextView) findViewById(R.id.text_title)).setText("支持的银行");
		((ListView) findViewById(R.id.listBank)).setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.register_banks)));
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
