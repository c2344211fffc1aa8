/*
 * Lets the user change the phone number of one reservation member received through
 * ReservationMemberEntity_key, with name and ID number shown read-only. The clear icon follows
 * whether the phone field is empty, and losing focus shows a true or false mark from
 * InputValidator.isMobileNumber. Save runs checkInput and then sends request 2822 with the
 * member's account, password and edited phone. A returnFlag of 2 offers a popup to relink the
 * account through ReservationCheckAccountActivity, and the member it returns is resubmitted in
 * onActivityResult. Any other flag closes the screen.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;

import org.json.JSONObject;

public class ReservationModifyMemberActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	private TextView textName;
	private TextView textSfz;
	private Button btnSave;
	EditText editPhone;
	ImageView imgPhoneClear;
	ImageView imgPhoneCheck;
	/**
	 * Member being edited; replaced by the relinked member in onActivityResult so the resend uses
	 * its new account and password.
	 */
	ReservationMemberEntity memberEntity;
	/**
	 * Relink prompt, kept as a field so both of its button listeners can dismiss it.
	 */
	PopupWindow popAccoutConfirm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_modify_member);
		
		// The extra must be present, since initRes reads its fields straight away.
		memberEntity = (ReservationMemberEntity)getIntent().getSerializableExtra(ReservationManageMemberActivity.ReservationMemberEntity_key);
		
		initRes();
	}
	private void initRes() {
		// 初始化控件
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		
		textName = (TextView) findViewById(R.id.textName);
		textSfz = (TextView) findViewById(R.id.textSfz);
	    editPhone = (EditText) findViewById(R.id.editPhone);
	    imgPhoneClear = (ImageView) findViewById(R.id.imgPhoneClear);
		imgPhoneCheck = (ImageView) findViewById(R.id.imgPhoneCheck);
		btnSave = (Button) findViewById(R.id.btnSave);

		// 绑定控件单机事件
		btn_left.setOnClickListener(this);
		imgPhoneClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		// 显示成员信息
		textName.setText(memberEntity.getName());
		textSfz.setText(memberEntity.getIdnumber());
		editPhone.setText(memberEntity.getPhone());
		// Puts the cursor after the preloaded number, e.g. at position 11 for an 11-digit phone.
		editPhone.setSelection(memberEntity.getPhone().length());
		// The field starts filled, so the clear icon starts visible without waiting for the text
		// watcher.
		imgPhoneClear.setVisibility(View.VISIBLE);
		editOperation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// 左上角返回字眼
			this.finish();
			break;
		case R.id.imgPhoneClear:
			// 手机号码清空
			editPhone.setText(null);
			break;
		case R.id.btnSave:
			// 保存更改，向服务器提交更改后的预约界面
			if (checkInput()) {
				sendCallReservationForModify();
			}
			break;
		default:

			break;
		}

	}
	private void editOperation() {
		getResources();
		// 电话号码编辑区域相关操作
		editPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Runs on every edit: the clear icon is shown only while the field holds text.
				if (editPhone.getText().toString() == null
						|| "".equals(editPhone.getText().toString())) {
					imgPhoneClear.setVisibility(View.GONE);
				} else {
					imgPhoneClear.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the validity mark so it is not shown while the user types.
				if (hasFocus) {
					imgPhoneCheck.setVisibility(View.GONE);
					if (editPhone.getText().toString() == null
							|| "".equals(editPhone.getText().toString())) {
						imgPhoneClear.setVisibility(View.GONE);
					} else {
						imgPhoneClear.setVisibility(View.VISIBLE);
					}
				}
				// Losing focus hides the clear icon and always shows the mark, choosing the
				// drawable by isMobileNumber.
				if (!hasFocus) {
					// 对失去焦点的内容做判断
					imgPhoneClear.setVisibility(View.GONE);
					if (!InputValidator.isMobileNumber(editPhone.getText().toString())) {
						imgPhoneCheck.setVisibility(View.VISIBLE);
						imgPhoneCheck
								.setBackgroundResource(R.drawable.res_add_false);

					} else {
						imgPhoneCheck.setVisibility(View.VISIBLE);
						imgPhoneCheck
								.setBackgroundResource(R.drawable.res_add_true);

					}
				}
			}
		});

	}
	
	private void sendCallReservationForModify() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// A new request manager is created per send, so the first save and the resend after
		// relinking each get their own.
		HttpRequestManager mHttpRequestManager = new HttpRequestManager(this,
				mHandler, this);
		HashMap<String, Object> mCheckAccount = new HashMap<String, Object>();
		mCheckAccount.put("yuyueAccount", memberEntity.getYuyueAccount());
		mCheckAccount.put("password", memberEntity.getPassword());
		// The phone is read from the field at send time, so a resend after relinking carries the
		// same edited number.
		mCheckAccount.put("phone", editPhone.getText().toString());
		// 返回 2 表示预约账号信息不正确，需要重新关联账户
		mHttpRequestManager.sendEncryptedRequest(2822, mCheckAccount);
	}

	@Override
	protected void onPostHandle(int what, Object response, boolean isOk,
			int errorCode, String errorMessage) {
		super.onPostHandle(what, response, isOk, errorCode);
		if (isOk) {
			switch (what) {
			// 1.修改成员
			case 2822:
				// optString yields an empty string when returnFlag is absent, which takes the
				// finish branch like any flag other than 2.
				JSONObject json = (JSONObject) response;
				String status = json.optString("returnFlag");
				if("2".equals(status)){
					popAccoutConfirm = TipPopuWindow.getInstance()
							.TipTwoPopuWindow(
									this,
									"你关联的12320账号不正确，请重新关联",
									"去关联",
									"取消",
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// 跳转到重新关联信息界面，并把之前的相关信息放入数据中传递
											Intent intent = new Intent(
											ReservationModifyMemberActivity.this,
													ReservationCheckAccountActivity.class);
											intent.putExtra("member",memberEntity);
											// Request code 0 is the one onActivityResult matches
											// in order to resubmit.
											startActivityForResult(intent, 0);
											popAccoutConfirm.dismiss();
										}
									}, new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											popAccoutConfirm.dismiss();
										}
									});
					// The popup is centred over the view with id linear.
					popAccoutConfirm.showAtLocation((View) findViewById(R.id.linear),
							Gravity.CENTER, 0, 0);
				}else{
					
				this.finish();
				}
				break;
			}
		} else {
			// Failures show only a non-empty message; the screen stays open so the user can retry.
			if (!"".equals(errorMessage)) {
				Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
			}

		}
		// Runs after both branches, so the dialog is gone even while the relink popup is showing.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

	}

	/**
	 * 参数输入判断
	 */

	private boolean checkInput() {
		boolean flag = false;
		// Emptiness is tested first so a blank field gets its own message instead of the format
		// error.
		if (!InputValidator.isNotEmpty(editPhone)) {
			Toast.makeText(ReservationModifyMemberActivity.this, "请输入手机号码",
					Toast.LENGTH_LONG).show();
		} else {
			if (!InputValidator.isMobileNumber(editPhone.getText().toString())) {
				Toast.makeText(ReservationModifyMemberActivity.this,
						"手机号码输入格式不正确", Toast.LENGTH_LONG).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}

/**
 * 重新关联账户后返回，再次提交修改
 *
 * @param requestCode
 * @param resultCode
 * @param data
 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// If the relink screen returns without RESULT_OK, nothing is sent and the user stays on
		// the edit form.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The relink screen must return the member under the key member; it replaces
				// memberEntity before the resend.
				memberEntity = (ReservationMemberEntity) data
						.getSerializableExtra("member");
				sendCallReservationForModify();
				break;
			}
		}
	}
}
