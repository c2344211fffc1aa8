/*
 * Shows the payment-result screen titled "支付宝". Every way out, whether the header back button, the
 * done button or system back, goes through sendTo, which opens NewMainActivity and closes this
 * screen.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_demo.NewMainActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

public class PayResultActivity extends BaseActivity implements OnClickListener {
	
	private RelativeLayout btn_left; 
	private TextView  text_title;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_payresult);
		initRes();
	}

	/**
	 * 初始化控件
	 */
	private void initRes() {
		
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		btnDone = (Button) findViewById(R.id.btnDone);
		text_title.setText("支付宝");
		btn_left.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View headerView) {
		switch (headerView.getId()) {
		case R.id.btn_left:
			sendTo();
			break;

		case R.id.btnDone:
			sendTo();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		sendTo();
	}
	
	private void sendTo() {
		
		// Starts NewMainActivity, then finishes this screen so it does not stay on the back stack.
		Intent intent = new Intent(this,NewMainActivity.class);
		startActivity(intent);
		finish();
		
	}
	
}
