/*
 * Shows a fixed set of registration options and opens a registration screen when one is tapped.
 * Every row and the back button send their taps to the single onClick, which picks a branch by
 * view id. Most online branches check the network first and show a toast if it is down. Otherwise
 * they store a reg type through UserPrefs and start RegisterOnLineSecondActivity with a numeric
 * register_type extra. The sfz, nfc and offline rows skip the network check and open their own
 * screens.
 */
package com.ixlavik.intelligenceportal.activity.newregister;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

public class RegisterTypeActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView text_title;
	/**
	 * Each of these rows is given this activity as its click listener in initRes, so adding a row
	 * here also needs a matching case in onClick.
	 */
	private RelativeLayout btn_left, relatefund, relatesfz, relatenfc,
			relateaccount, relateoffline, relatechinaunicon, relateunionpay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_type);
		// This must run after setContentView, because findViewById searches the inflated layout
		// and would return null earlier, making the setText and setOnClickListener calls throw.
		initRes();
	}

	private void initRes() {
		text_title = (TextView) findViewById(R.id.text_title);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		relatefund = (RelativeLayout) findViewById(R.id.relatefund);
		relatesfz = (RelativeLayout) findViewById(R.id.relatesfz);
		relatenfc = (RelativeLayout) findViewById(R.id.relatenfc);
		relateaccount = (RelativeLayout) findViewById(R.id.relateaccount);
		relateoffline = (RelativeLayout) findViewById(R.id.relateoffline);
		relatechinaunicon = (RelativeLayout) findViewById(R.id.relatechinaunicon);
		relateunionpay = (RelativeLayout) findViewById(R.id.relateunionpay);
		text_title.setText("用户注册");
		btn_left.setOnClickListener(this);
		relatefund.setOnClickListener(this);
		relatesfz.setOnClickListener(this);
		relatenfc.setOnClickListener(this);
		relateaccount.setOnClickListener(this);
		relateoffline.setOnClickListener(this);
		relatechinaunicon.setOnClickListener(this);
		relateunionpay.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ids that no case lists fall through the switch and nothing happens.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.relatefund:
			if (!NetworkUtils.isNetworkAvailable(RegisterTypeActivity.this)) {
				Toast.makeText(RegisterTypeActivity.this, "网络无法连接，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				// The reg type "0" is stored before the screen starts and goes with register_type
				// 1. The unionpay (13) and chinaunicon (14) branches below follow the same
				// pattern.
				UserPrefs.getInstance(RegisterTypeActivity.this).setRegType("0");
				Intent intent1 = new Intent(RegisterTypeActivity.this,
						RegisterOnLineSecondActivity.class);
				intent1.putExtra("register_type", 1);
				startActivity(intent1);
			}
			break;
		case R.id.relateunionpay:
			if (!NetworkUtils.isNetworkAvailable(RegisterTypeActivity.this)) {
				Toast.makeText(RegisterTypeActivity.this, "网络无法连接，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				UserPrefs.getInstance(RegisterTypeActivity.this).setRegType("0");
				Intent intent1 = new Intent(RegisterTypeActivity.this,
						RegisterOnLineSecondActivity.class);
				intent1.putExtra("register_type", 13);
				startActivity(intent1);
			}
			break;
		case R.id.relatechinaunicon:
			if (!NetworkUtils.isNetworkAvailable(RegisterTypeActivity.this)) {
				Toast.makeText(RegisterTypeActivity.this, "网络无法连接，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				UserPrefs.getInstance(RegisterTypeActivity.this).setRegType("0");
				Intent intent1 = new Intent(RegisterTypeActivity.this,
						RegisterOnLineSecondActivity.class);
				intent1.putExtra("register_type", 14);
				startActivity(intent1);
			}
			break;
		// No network check here: reg type "2" is stored and RegisterUnderlineActivity gets
		// register_type 8.
		case R.id.relatesfz:
			UserPrefs.getInstance(RegisterTypeActivity.this).setRegType("2");
			Intent intent = new Intent(RegisterTypeActivity.this,
					RegisterUnderlineActivity.class);
			intent.putExtra("register_type", 8);
			startActivity(intent);
			break;
		case R.id.relatenfc:
			// Reg type "1" is stored, and the NFC screen starts with no extra.
			UserPrefs.getInstance(RegisterTypeActivity.this).setRegType("1");
			Intent intent2 = new Intent(RegisterTypeActivity.this,
					RegisterNfcActivity.class);
			startActivity(intent2);
			break;
		case R.id.relateaccount:
			if (!NetworkUtils.isNetworkAvailable(RegisterTypeActivity.this)) {
				Toast.makeText(RegisterTypeActivity.this, "网络无法连接，请检查网络！",
						Toast.LENGTH_LONG).show();
			} else {
				// Unlike the other online branches, this one does not call setRegType, so whatever
				// reg type an earlier tap stored stays in UserPrefs.
				Intent intent3 = new Intent(RegisterTypeActivity.this,
						RegisterOnLineSecondActivity.class);
				intent3.putExtra("register_type", 10);
				startActivity(intent3);
			}
			break;
		case R.id.relateoffline:
			// The offline option opens OffLineWebActivity without a network check or a stored reg
			// type.
			Intent intent4 = new Intent(RegisterTypeActivity.this,
					OffLineWebActivity.class);
			startActivity(intent4);
			break;

		}
	}
}
