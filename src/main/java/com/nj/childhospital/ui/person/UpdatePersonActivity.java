/*
 * Edits the user's profile. onCreate loads the stored UserData, and initViews binds seven cells
 * and fills them from it. The sex and birthday cells open pickers through their click listeners.
 * Tapping the title's submit button runs the static netSubmit through UpdateSubmitListener.
 * netSubmit reads every cell's current value and sends one PatreistereditParam request, handled by
 * ResisterEditCallback.
 */
package com.nj.childhospital.ui.person;

import android.os.Bundle;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.PatreistereditBean;
import com.nj.childhospital.bean.PatreistereditParam;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.widget.CellLeftRightEdit;
import com.nj.childhospital.widget.CellLeftRightView;

public class UpdatePersonActivity extends CHBaseActivity {

	UserData userData;

	CellLeftRightView mobileView;
	CellLeftRightView nameView;
	CellLeftRightView sexView;
	CellLeftRightView birthdayView;
	CellLeftRightEdit emailView;
	CellLeftRightEdit addressView;
	CellLeftRightEdit qqView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userData is assigned before setContentView, and initViews reads it. initViews must
		// therefore not run before this assignment.
		userData = AppDataProvider.getUserData(this);

		setContentView(R.layout.ch_person_updateuser);
		setTitleText("更新个人资料");
		setRightButton("提交", new UpdateSubmitListener(this));
	}

	// Sends the edited profile fields of the given activity to the server.
	static void netSubmit(UpdatePersonActivity activity) {
		// The values are passed in this order: birthday, mobile, sex, address, name, email, QQ.
		// The order has to match the parameters of build, or fields end up swapped on the server.
		PatreistereditParam param = PatreistereditParam.build(
				activity.getBaseContext(), activity.birthdayView.getValue(),
				activity.mobileView.getValue(), activity.sexView.getValue(),
				activity.addressView.getValue(), activity.nameView.getValue(),
				activity.emailView.getValue(), activity.qqView.getValue());

		HttpRequest httpRequest = new HttpRequest.RequestBuilder()
				.param(param)
				.beanClass(PatreistereditBean.class)
				.callback(new ResisterEditCallback(activity, activity))
				.build();

		activity.sendRequest(httpRequest);

	}

	@Override
	public final void initViews() {
		super.initViews();
		mobileView = (CellLeftRightView) findViewById(R.id.v_phone);
		nameView = (CellLeftRightView) findViewById(R.id.v_name);
		sexView = (CellLeftRightView) findViewById(R.id.v_sex);
		birthdayView = (CellLeftRightView) findViewById(R.id.v_birthday);
		emailView = (CellLeftRightEdit) findViewById(R.id.v_mail);
		addressView = (CellLeftRightEdit) findViewById(R.id.v_address);
		qqView = (CellLeftRightEdit) findViewById(R.id.v_QQ);

		// Mobile and name use read-only view cells. The user can change them only if other code
		// sets their values.
		mobileView.setValue(userData.MOBILE_NO);

		nameView.setValue(userData.PAT_NAME);

		sexView.setValue(userData.SEX);
		// Sex and birthday are view cells that respond to clicks. Email, address and QQ are edit
		// cells the user types into.
		sexView.setOnClickListener(new SexClickListener(this));

		birthdayView.setValue(userData.BIRTHDAY);
		birthdayView.setOnClickListener(new BirthdayClickListener(this));

		emailView.setValue(userData.EMAIL);
		addressView.setValue(userData.ADDRESS);
		qqView.setValue(userData.QQ_NO);
	}
}
