/*
 * Collects a contact phone number and feedback text, checks them, and sends them as one request
 * whose reply goes to FeedBackCallback. onCreate hands this activity to FeedBackClickListener on
 * the submit button and pre-fills the phone box from stored user data. netSubmit reads both boxes
 * when it runs, so it sends whatever the user has typed by then.
 */
package com.nj.childhospital.ui.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.nj.childhospital.R;
import com.nj.childhospital.bean.ComonBaseBean;
import com.nj.childhospital.bean.GetFBParam;
import com.nj.childhospital.model.UserData;
import com.nj.childhospital.network.HttpRequest;
import com.nj.childhospital.ui.CHBaseActivity;
import com.nj.childhospital.util.AppDataProvider;
import com.nj.childhospital.util.PhoneValidator;

public class FeedBackActivity extends CHBaseActivity {

	EditText phoneEdit;
	EditText contentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ch_feedback);
		this.setHeaderTitle("意见反馈");
		showBackButton();

		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		contentEdit = (EditText) findViewById(R.id.edit_txt);

		findViewById(R.id.btn_submit).setOnClickListener(new FeedBackClickListener(this));

		UserData user = AppDataProvider.getUserData(getBaseContext());
		// The phone box is filled only when a user is stored and has a non-empty MOBILE_NO;
		// otherwise it keeps what the layout gives it.
		if (user != null && !TextUtils.isEmpty(user.MOBILE_NO)) {
			phoneEdit.setText(user.MOBILE_NO);
		}

	}
	
	final void netSubmit() {
		String phone = phoneEdit.getText().toString();
		String content = contentEdit.getText().toString();

		// Checks run in order: empty phone, then phone format via PhoneValidator, then empty
		// content. The first failure shows a toast and returns before any request is built.
		if(TextUtils.isEmpty(phone)){
			Toast.makeText(getBaseContext(), "请输入电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(!PhoneValidator.isValidPhone(phone)){
			Toast.makeText(getBaseContext(), "请输入正确电话号码", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TextUtils.isEmpty(content)){
			Toast.makeText(getBaseContext(), "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
				
		GetFBParam param = GetFBParam.build(getBaseContext(), phone, content);
		HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder()
				.param(param).beanClass(ComonBaseBean.class)
				.callback(new FeedBackCallback(this, this));
		addRequest(builder.build());
	}
}
