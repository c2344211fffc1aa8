/*
 * Shows the stored user's name and phone number, and links to the profile-edit, change-password
 * and logout actions through click listeners that receive this activity.
 */
package com.nj.childhospital.ui.person;

import android.os.Bundle;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;

public class PersonCenterActivity extends CHBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_personcenter);
		setTitleText("个人中心");
		setRightButton("退出", new LogoutClickListener(this));

		UserData data = AppDataProvider.getUserData(getBaseContext());
		TextView nameView = (TextView) findViewById(R.id.txt_name);
		TextView phoneView = (TextView) findViewById(R.id.txt_phone);

		// When no user data is stored, the two text views keep whatever the layout gives them.
		if (data != null) {
			nameView.setText(data.PAT_NAME);
			phoneView.setText(data.MOBILE_NO);
		}

		findViewById(R.id.layout_changeinfo).setOnClickListener(
				new ChangeInfoClickListener(this));

		findViewById(R.id.layout_changepassword).setOnClickListener(
				new ChangePwdClickListener(this));
	}

}
