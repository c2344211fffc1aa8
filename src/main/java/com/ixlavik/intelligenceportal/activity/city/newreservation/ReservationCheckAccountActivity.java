/*
 * Lets the user confirm a reservation member's account with a password. The member arrives as the
 * "member" extra and its name is shown. On save, the member's yuyueAccount and the typed password
 * go out as encrypted request 2823. On success, the returned account and password are written onto
 * that same member, which is handed back to the caller with RESULT_OK. A popup dialog from the
 * base class stays up while the request is pending and is dismissed when the response is handled.
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.newreservation.ReservationMemberEntity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReservationCheckAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView textName;
	EditText editPassword;
	ImageView imgPasswordClear;
	private Button btnSave;

	private ReservationMemberEntity member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_check_account);
		// The member must be present in the intent, because initRes reads its name at once and the
		// response handler later changes and returns this same object.
		member = (ReservationMemberEntity) getIntent().getSerializableExtra(
				"member");
		initRes();
	}

	/**
	 * 初始化数据.
	 */
	private void initRes() {

		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		textName = (TextView) findViewById(R.id.textName);
		editPassword = (EditText) findViewById(R.id.editPassword);
		imgPasswordClear = (ImageView) findViewById(R.id.imgPasswordClear);
		btnSave = (Button) findViewById(R.id.btnSave);

		btn_left.setOnClickListener(this);
		imgPasswordClear.setOnClickListener(this);
		btnSave.setOnClickListener(this);

		textName.setText(member.getName());
		// The clear icon only changes visibility once text changes, so its state before any typing
		// comes from the layout.
		editOperation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btnSave:
			// The keyboard is hidden only after input passes validation; when validation fails, a
			// toast shows and the keyboard stays open.
			if (checkInput()) {
				String password = editPassword.getText().toString();
				sendCreateReservationCheck(password);
				KeyboardUtils.hideKeyboard(this);
			}
			break;
		case R.id.imgPasswordClear:
			// Clearing the field fires onTextChanged with empty text, which hides the clear icon
			// again.
			editPassword.setText(null);
			break;

		default:
			break;
		}
	}

	/**
	 * 删除输入框内容监听
	 */
	private void editOperation() {
		editPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// toString never returns null here, so only emptiness decides: typing "a" shows
				// the icon and deleting back to "" hides it.
				if (editPassword.getText().toString() != null
						&& !"".equals(editPassword.getText().toString())) {
					imgPasswordClear.setVisibility(View.VISIBLE);
				} else {
					imgPasswordClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * 检查编辑框中的内容
	 */
	private boolean checkInput() {
		boolean checkResult = true;

		// An empty or otherwise invalid password, as judged by InputValidator, blocks the request.
		if (!InputValidator.isValid(editPassword)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
			checkResult = false;
		}

		return checkResult;
	}

	/**
	 * 预约账号验证
	 * 
	 * @param password
	 */
	private void sendCreateReservationCheck(String password) {
		// The dialog is only shown when not already showing, so repeated taps do not show it
		// twice.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		HttpRequestManager requestManager = new HttpRequestManager(this,
				mHandler, this);
		Map<String, Object> requestData = new HashMap<String, Object>();
		requestData.put("yuyueAccount", member.getYuyueAccount());
		requestData.put("password", password);
		// Command id 2823 is the one matched in onPostHandle to handle this reply.
		requestManager.sendEncryptedRequest(2823, requestData);
	}

	@Override
	protected void onPostHandle(int responseCMD, Object responseContent,
			boolean isSuccess, int responseCode, String responseMsg) {
		super.onPostHandle(responseCMD, responseContent, isSuccess, responseCode);

		if (isSuccess) {
			switch (responseCMD) {
			case 2823:
				JSONObject data = (JSONObject) responseContent;
				// optString gives "" for a missing key, so an absent field overwrites the member's
				// value with an empty string.
				String yuyueAccount = data.optString("yuyueAccount");
				String password = data.optString("password");

				member.setYuyueAccount(yuyueAccount);
				member.setPassword(password);

				Intent intent = new Intent();
				intent.putExtra("member", member);
				// The caller gets the updated member under the same "member" key it passed in.
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		} else {
			// An empty failure message is not shown; any other failure text appears as a toast.
			if (!"".equals(responseMsg)) {
				Toast.makeText(this, responseMsg, Toast.LENGTH_LONG).show();
			}
		}

		// The dialog is dismissed after both success and failure, and for any command id.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}
}
