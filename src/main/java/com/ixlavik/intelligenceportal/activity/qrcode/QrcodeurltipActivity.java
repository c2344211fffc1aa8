/*
 * Shows the text passed in the "url" intent extra as selectable content under a fixed "提示" title,
 * with a back button that only closes the screen; nothing is opened or fetched.
 */
package com.ixlavik.intelligenceportal.activity.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 *  二维码结果提示
 */
public class QrcodeurltipActivity extends BaseActivity {

	/**
	 * 内容
	 */
	private TextView textContent;
	/**
	 * 返回键
	 */
	private RelativeLayout btnBack;
	/**
	 * 标题
	 */
	private TextView textTitle;
	
	private TextView textTip;
	
	private LinearLayout layoutBackground;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_urltip);
		textContent = (TextView) findViewById(R.id.qr_content);
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTip = (TextView) findViewById(R.id.text_tip);
		textTip.setTextIsSelectable(true);
		layoutBackground = (LinearLayout)findViewById(R.id.layout_background);
		textTitle.setText("提示");
		
		// A missing "url" extra yields null, which leaves the content view empty.
		String content = getIntent().getStringExtra("url");
		textContent.setText(content);
		// Both the tip and the content can be long-pressed to select and copy text.
		textContent.setTextIsSelectable(true);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
