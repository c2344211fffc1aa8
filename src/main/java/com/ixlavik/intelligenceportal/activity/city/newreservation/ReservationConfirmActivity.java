/*
 * Shows the message passed as the "alertmsg" extra. Tapping confirm opens
 * ReservationWaitingActivity and closes this screen.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

public class ReservationConfirmActivity extends BaseActivity {
	private TextView textMsg;
	private RelativeLayout btnConfirm;
	private String alertMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_confirm);
		// Appending "" always yields a non-null String, so a missing extra is shown as the text
		// null.
		alertMsg = getIntent().getStringExtra("alertmsg") + "";
		initView();
	}

	private void initView() {
		textMsg = (TextView) findViewById(R.id.dialog_message);
		textMsg.setText(alertMsg);
		btnConfirm = (RelativeLayout) findViewById(R.id.confirm_btn);
		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReservationConfirmActivity.this,
						ReservationWaitingActivity.class));
				// Finishing here means pressing back from the waiting screen does not return to
				// this message.
				finish();
			}
		});
	}
}
