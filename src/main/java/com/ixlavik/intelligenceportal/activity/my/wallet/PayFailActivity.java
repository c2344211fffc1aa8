/*
 * Shows the payment-failure screen under the title "充值". The header back button and the done
 * button both just finish it, returning to whichever screen started it.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * @Title:PayFailActivity.java
 * @Description:支付失败Activity
 */
public class PayFailActivity extends BaseActivity implements OnClickListener{
	
	private RelativeLayout btn_left;
	private TextView text_title;
	private Button btnDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_fail);
		initRes();
	}
	
	/**
	 * 初始化控件
	 */
	private void initRes() {
		
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		btnDone = (Button) findViewById(R.id.btnDone);
		text_title.setText("充值");
		btn_left.setOnClickListener(this);
		btnDone.setOnClickListener(this);
		
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View headerView) {
		// Both ids fall through to finish(); clicks on any other view are ignored.
		switch (headerView.getId()) {
		case R.id.btn_left:
		case R.id.btnDone:
			finish();
			break;

		default:
			break;
		}
	}

}
