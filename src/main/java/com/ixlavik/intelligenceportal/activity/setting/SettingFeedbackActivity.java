/*
 * Collects a feedback text and, for users whose real-name state is not "0", an optional contact
 * phone, then sends them as encrypted request 292 under the keys contend and extrainfo. initView
 * hides the contact row when the state is "0", and onClick reads the same state again to decide
 * whether the contact field is sent. The BaseActivity progress dialog mPopupDialog is shown before
 * sending and dismissed in onPostHandle, which shows a toast and closes the screen on success.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.InputValidator;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class SettingFeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText edit_feedback;
	private Button btn_feedback;
	private RelativeLayout btn_left;
	private TextView titleName;
	private LinearLayout linearcontact;
	private EditText editContact;
	private HttpRequestManager http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_feedback);
		initView();
		setListener();
		// http is assigned in onCreate and used only from onClick, which cannot run before
		// onCreate returns.
		http = new HttpRequestManager(this, mHandler);
	}

	/** 初始化views*/
	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		edit_feedback = (EditText) findViewById(R.id.edit_feedback);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		editContact = (EditText)findViewById(R.id.editcontact);
		titleName.setText(R.string.setting_fb_title);
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));
		linearcontact = (LinearLayout)findViewById(R.id.linearcontact);
		
		// "0" hides the contact row; any other value, null included, shows it.
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			linearcontact.setVisibility(View.GONE);
		}else{
			linearcontact.setVisibility(View.VISIBLE);
		}
		
	}

	/** 设置侦听器*/
	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left: {
			finish();
			break;
		}
		case R.id.btn_feedback: {
			String feedbackText = edit_feedback.getText().toString();
			// getText().toString() does not return null here, so only empty text is rejected;
			// feedback made only of spaces still passes.
			if (feedbackText == null || "".equals(feedbackText)) {
				Toast.makeText(SettingFeedbackActivity.this, "请正确填写反馈意见", Toast.LENGTH_SHORT).show();
				return;
			}

			Map<String, String> map = new HashMap<String, String>();
			//根据是否进行了实名认证判断是否需要录入联系方式
			if ("0".equals(IpApplication.getInstance().getRealNameState())) {
				if (mPopupDialog != null && !mPopupDialog.isShowing()) {
					mPopupDialog.show();
				}
				map.put("contend",feedbackText);
				map.put("extrainfo", "");
				http.sendEncryptedRequest(292,map);
			}else{
				if (editContact.getText().toString()==null
						||"".equals(editContact.getText().toString())) {
					// An empty contact is allowed: the feedback is sent with extrainfo set to
					// empty text.
					if (mPopupDialog != null && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}
					map.put("contend",feedbackText);
					map.put("extrainfo", "");
					http.sendEncryptedRequest(292,map);
				}else{
					//执行数据合法验证
					if (InputValidator.isPhoneValid(editContact.getText().toString())) {
						// A non-empty contact must pass InputValidator.isPhoneValid; otherwise
						// only a toast is shown and nothing is sent.
						if (mPopupDialog != null && !mPopupDialog.isShowing()) {
							mPopupDialog.show();
						}
						map.put("contend",feedbackText);
						map.put("extrainfo", editContact.getText().toString());
						http.sendEncryptedRequest(292,map);
					}else{
						Toast.makeText(SettingFeedbackActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean isSuccess,
			int totalCount, String message) {
		super.onPostHandle(requestCode, obj, isSuccess, totalCount);
		// The dialog is dismissed for every request code and outcome, before the result is
		// examined.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (requestCode) {
			// On 292 success the screen finishes; the case falls through to default, which only
			// breaks.
			case 292: {
				Toast.makeText(SettingFeedbackActivity.this, "意见反馈成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			default:
				break;
			}
		} else {
			// Every failure, whatever its code or message, shows the same network toast.
			Toast.makeText(SettingFeedbackActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}

}
