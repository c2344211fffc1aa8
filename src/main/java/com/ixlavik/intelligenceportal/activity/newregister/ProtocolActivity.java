package com.ixlavik.intelligenceportal.activity.newregister;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 用户协议页面: 标题和一段说明文字
 */
public class ProtocolActivity extends BaseActivity implements View.OnClickListener {
	/** 页面标题 */
	String title = "用户服务协议";
	/** 页面文字 */
	int textId = R.string.register_protocol_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_protocol);
		((TextView) findViewById(R.id.text_title)).setText(title);
		((TextView) findViewById(R.id.textContent)).setText(textId);
		findViewById(R.id.btn_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
