/*
 * Collects a patient's name, ID number and phone for online reservation, checks them and submits
 * them as an add-member request. Text watchers toggle each field's clear icon, and focus listeners
 * validate the ID and phone fields when they lose focus. Saving runs checkInput and then
 * sendCallReservationForAdd, whose reply reaches onPostHandle. A returnFlag of "1" opens a popup
 * that offers to link the existing record in ReservationLinkMemberActivity, whose result comes
 * back through onActivityResult. Both paths finish this screen, and they set RESULT_OK only when
 * the caller passed "Manage_Mem_Oper_ReservationMy".
 */
package com.ixlavik.intelligenceportal.activity.city.newreservation;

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
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal.utils.KeyboardUtils;
import com.ixlavik.intelligenceportal_demo.idckeyboard.KeyboardController;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 类说明:为网上挂号添加就诊人
 */

public class ReservationAddMemberActivity extends BaseActivity
		implements
			View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title;
	private TextView textSave;

	// 姓名
	EditText editName;
	ImageView imgNameClear;

	// 身份证
	EditText editSfz;
	ImageView imgSfzClear;
	ImageView imgSfzCheck;

	// 手机号码
	EditText editPhone;
	ImageView imgPhoneClear;
	ImageView imgPhoneCheck;
	private Button btnSave;// 提交

	private KeyboardController idcKeyboardUtil;

	/**
	 * Set on focus gain and cleared on the next focus loss; the loss branch runs only while it is
	 * set, so each focus period validates the field at most once.
	 */
	boolean getSfzFocus;
	boolean getPhoneFocus;
	/**
	 * Extra keys under which the typed name, ID number and phone are passed to
	 * ReservationLinkMemberActivity.
	 */
	public static final String Intent_NAME = "Intent_NAME";
	public static final String Intent_IDNUMBER = "Intent_IDNUMBER";
	public static final String Intent_PHONE = "Intent_PHONE";

	/**
	 * Value of the caller's "Manage_Mem_Oper" extra. It is forwarded to the link screen and
	 * compared with "Manage_Mem_Oper_ReservationMy" to decide whether to return RESULT_OK, and it
	 * is null when the caller sent none.
	 */
	String manage_Mem_Oper;
	/**
	 * tipWindow holds the link-or-cancel popup built in onPostHandle; pop holds the latest error
	 * tip built in showTip.
	 */
	PopupWindow tipWindow;
	PopupWindow pop;
	/**
	 * Confirm action of the link popup. It sends the raw field texts and the operation extra
	 * onward, not the ID value passed through encrypt, and uses request code 0, which
	 * onActivityResult matches.
	 */
	View.OnClickListener okOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tipWindow.dismiss();
			Intent i = new Intent(ReservationAddMemberActivity.this,
					ReservationLinkMemberActivity.class);
			i.putExtra(Intent_NAME, editName.getText().toString());// 下一页就诊人的姓名
			i.putExtra(Intent_IDNUMBER, editSfz.getText().toString());// 下一页就诊人的身份证号
			i.putExtra(Intent_PHONE, editPhone.getText().toString());// 下一页就诊人的手机
			i.putExtra("Manage_Mem_Oper",
					manage_Mem_Oper);
			startActivityForResult(i, 0);
		}
	};
	/**
	 * Cancel action of the link popup: it only closes the popup, leaving the form filled and the
	 * activity open.
	 */
	View.OnClickListener cancelOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			tipWindow.dismiss();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_add_member_new);
		getSfzFocus = false;
		getPhoneFocus = false;
		manage_Mem_Oper = getIntent().getStringExtra(
				"Manage_Mem_Oper");
		initRes();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);

		text_title = (TextView) findViewById(R.id.text_title);
		textSave = (TextView) findViewById(R.id.textSave);

		editName = (EditText) findViewById(R.id.editName);
		imgNameClear = (ImageView) findViewById(R.id.imgNameClear);

		editSfz = (EditText) findViewById(R.id.editSfz);
		idcKeyboardUtil = new KeyboardController(this);
		idcKeyboardUtil.suppressSoftInput(editSfz);
		imgSfzClear = (ImageView) findViewById(R.id.imgSfzClear);

		editPhone = (EditText) findViewById(R.id.editPhone);
		imgPhoneClear = (ImageView) findViewById(R.id.imgPhoneClear);

		btnSave = (Button) findViewById(R.id.btnSave);

		imgSfzCheck = (ImageView) findViewById(R.id.imgSfzCheck);
		imgPhoneCheck = (ImageView) findViewById(R.id.imgPhoneCheck);

		btn_left.setOnClickListener(this);
		textSave.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		imgNameClear.setOnClickListener(this);
		imgSfzClear.setOnClickListener(this);
		imgPhoneClear.setOnClickListener(this);

		text_title.setText("新增就诊者信息");
		editOperation();
	}

	/**
	 * 
	 * editText所有的操作
	 */
	private void editOperation() {
		// Each watcher shows its field's clear icon while the field has text and hides it when
		// empty, including after a clear icon sets the text to null.
		editName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (editName.getText().toString() != null
						&& !"".equals(editName.getText().toString())) {
					imgNameClear.setVisibility(View.VISIBLE);
				} else {
					imgNameClear.setVisibility(View.GONE);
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

		editSfz.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (editSfz.getText().toString() != null
						&& !"".equals(editSfz.getText().toString())) {
					imgSfzClear.setVisibility(View.VISIBLE);
				} else {
					imgSfzClear.setVisibility(View.GONE);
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

		editPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				if (editPhone.getText().toString() != null
						&& !"".equals(editPhone.getText().toString())) {
					imgPhoneClear.setVisibility(View.VISIBLE);
				} else {
					imgPhoneClear.setVisibility(View.GONE);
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

		// 判断身份证号码
		editSfz.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On focus gain the old check mark is hidden and the clear icon is set from the
				// current text, since the watcher only runs on edits.
				if (hasFocus) {
					getSfzFocus = true;
					imgSfzCheck.setVisibility(View.GONE);
					if (editSfz.getText().toString() != null
							&& !"".equals(editSfz.getText().toString())) {
						imgSfzClear.setVisibility(View.VISIBLE);
					} else {
						imgSfzClear.setVisibility(View.GONE);
					}
				}
				// On focus loss the clear icon is hidden and InputValidator.isValidIdNumber picks
				// the res_add_false or res_add_true background; an empty field goes through the
				// same call.
				if (!hasFocus && getSfzFocus) {
					getSfzFocus = false;
					imgSfzClear.setVisibility(View.GONE);
					String sfz = editSfz.getText().toString();
					if (!InputValidator.isValidIdNumber(sfz)) {
						imgSfzCheck.setVisibility(View.VISIBLE);
						imgSfzCheck
								.setBackgroundResource(R.drawable.res_add_false);
					} else {
						imgSfzCheck.setVisibility(View.VISIBLE);
						imgSfzCheck
								.setBackgroundResource(R.drawable.res_add_true);
					}
				}
			}
		});
		// 判断手机号码
		editPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					getPhoneFocus = true;
					imgPhoneCheck.setVisibility(View.GONE);
					if (editPhone.getText().toString() != null
							&& !"".equals(editPhone.getText().toString())) {
						imgPhoneClear.setVisibility(View.VISIBLE);
					} else {
						imgPhoneClear.setVisibility(View.GONE);
					}
				}
				// Same pattern as the ID field, with InputValidator.isValidPhone deciding the
				// icon.
				if (!hasFocus && getPhoneFocus) {
					getPhoneFocus = false;
					imgPhoneClear.setVisibility(View.GONE);
					String sfz = editPhone.getText().toString();
					if (!InputValidator.isValidPhone(sfz)) {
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

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.btn_left :
				finish();
				break;
			case R.id.textSave :
			case R.id.btnSave :
				// The save button and the title-bar save text share this path, and nothing is sent
				// unless every check passes.
				boolean save = checkInput();
				if (save) {
					// Account and password go out empty, the name doubles as the nickname,
					// isRegistered is "0", and only the ID number is passed through
					// InputValidator.encrypt.
					sendCallReservationForAdd("",
							"",
							editName.getText().toString(),
							InputValidator.encrypt(editSfz.getText().toString()),
							editPhone.getText().toString(),editName.getText().toString(), "0");
					KeyboardUtils.hideKeyboard(ReservationAddMemberActivity.this);
				}
				break;
			case R.id.imgNameClear :
				// Setting null text empties the field, which fires the watcher and hides this
				// icon.
				editName.setText(null);
				break;
			case R.id.imgSfzClear :
				editSfz.setText(null);
				break;
			case R.id.imgPhoneClear :
				editPhone.setText(null);
				break;

			default :
				break;
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure with one tip: presence of name, ID
	 * and phone, then ID format, then phone format. For example, an empty name together with a bad
	 * phone reports only the missing name.
	 */
	private boolean checkInput() {
		if (!InputValidator.isFilled(editName)) {
			showTip("请填写姓名");
			return false;
		} else if (!InputValidator.isFilled(editSfz)) {
			showTip("请填写身份证号");
			return false;
		} else if (!InputValidator.isFilled(editPhone)) {
			showTip("请填写手机号码");
			return false;
		} else if (!InputValidator.isValidIdNumber(editSfz.getText().toString())) {
			showTip("身份证号码不正确，请重新填写");
			return false;
		} else if (!InputValidator.isValidPhone(editPhone.getText().toString()) ) {
			showTip("手机号码不正确，请重新填写");
			return false;
		}
		return true;
	}

	/**
	 * 添加就诊人
	 * 
	 * @param yuyueAccount
	 * @param password
	 * @param name
	 * @param idnumber
	 * @param phone
	 * @param nick
	 * @param isRegistered
	 */
	private void sendCallReservationForAdd(String yuyueAccount,
			String password, String name, String idnumber, String phone,
			String nick, String isRegistered) {
		// The progress dialog is shown before the request and dismissed at the end of onPostHandle
		// on both success and failure.
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		HttpRequestManager http = new HttpRequestManager(this, mHandler, this);

		Map<String, String> params = new HashMap<String, String>();
		params.put("yuyueAccount", yuyueAccount);
		params.put("password", password);
		params.put("name", name);
		params.put("idnumber", idnumber);
		params.put("phone", phone);
		params.put("nick", nick);
		params.put("isRegistered", isRegistered);
		// 2803 is the request code that onPostHandle switches on to recognise this reply.
		http.sendEncryptedRequest(2803,
				params);
	}

	@Override
	protected void onPostHandle(int requestCode, Object result,
			boolean isSuccess, int resultCode, String msg) {
		super.onPostHandle(requestCode, result, isSuccess, resultCode);
		if (isSuccess) {
			switch (requestCode) {
			// 添加
				case 2803 :
					JSONObject object = (JSONObject) result;
					// optString yields an empty string when returnFlag is absent, which takes the
					// add-success branch.
					String returnFlag = object.optString("returnFlag");
					if ("1".equals(returnFlag)) {
						// 1为已注册，去关联
						tipWindow = TipPopuWindow.getInstance()
								.TipTwoPopuWindow(this,
										getResources()
												.getString(R.string.rservation_add_link_tip),
										"去关联", "取消", okOnClickListener,
										cancelOnClickListener);
						// Anchored at the centre of the layout's R.id.linear view.
						tipWindow.showAtLocation(
								(View) findViewById(R.id.linear),
								Gravity.CENTER, 0, 0);
					} else {
						// 添加成功后更新就诊人列表
						{
							// Only the "Manage_Mem_Oper_ReservationMy" caller gets RESULT_OK; any
							// other value, or null, finishes with no result set.
							if (manage_Mem_Oper != null
									&& manage_Mem_Oper
											.equals("Manage_Mem_Oper_ReservationMy")) {
								this.setResult(RESULT_OK);
							}
						}

						this.finish();
						break;
					}

				default :
					break;
			}

		} else {
			// Failures show the server message as a long toast unless it is the empty string.
			if (!"".equals(msg)) {
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}

		}
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the link screen started by okOnClickListener; a RESULT_OK from it
		// closes this screen the same way as a direct add.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0 :
					// 添加成功后更新就诊人列表
					if (manage_Mem_Oper != null
							&& manage_Mem_Oper
									.equals("Manage_Mem_Oper_ReservationMy")) {
						this.setResult(RESULT_OK);
					}

					this.finish();
					break;
				default :
					break;
			}
		}
	}
	/**
	 * 错误提示
	 * 
	 * @param content
	 */
	private void showTip(String content) {
		// Each call builds a new popup into pop. The OK listener reads pop when clicked, so it
		// dismisses the most recently created tip.
		pop = TipPopuWindow.getInstance().TipOnePopuWindow(
				ReservationAddMemberActivity.this, content, "确定",
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						pop.dismiss();
					}
				});
		pop.showAtLocation(
				(View) ReservationAddMemberActivity.this.findViewById(R.id.linear),
				Gravity.CENTER, 0, 0);
	}

}
