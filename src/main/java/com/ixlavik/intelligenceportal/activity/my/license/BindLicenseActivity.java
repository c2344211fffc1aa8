/*
 * Binds a driving licence. The user enters the licence number and file number, and the screen
 * sends them as encrypted transaction 134 with a fixed end date, a page size of 5 and the remind
 * flag that img_select toggles. On success it toasts the server message and closes. The "type"
 * extra chooses whether a real-name registration entry is shown ("1") and whether leaving reopens
 * LicenseListActivity ("0"). onActivityResult turns a request-code 7776 result into a success or
 * failure dialog.
 */
package com.ixlavik.intelligenceportal.activity.my.license;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.SuccessDialog;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定驾照
 */
public class BindLicenseActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout btnBack;
	private TextView textTitle;
	private HttpRequestManager http;
	private EditText edtFileNumber;
	private EditText edtLicenseNumber;
	private TextView txt_one;
	private TextView txt_two;
	private TextView txt_three;
	private Button btnBind;
	private ImageButton img_select;
	private Button btn_register;
	private LinearLayout linear_register;
	// 类型：0不显示实名认证入口，1显示实名认证入口
	private String type;
	/**
	 * Holds "1" or "0", starts as "1", is flipped by img_select and is sent as the "isBand"
	 * parameter.
	 */
	private String isRemindAccount;
	private Intent intent;
	// 默认结束时间
	private final String currDate = "2199-12-31 00:00:00";
	// 默认PAGESIZE
	private final int PAGE_SIZE = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bindlicense);
		intent = getIntent();
		type = intent.getStringExtra("type");
		btnBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		txt_one = (TextView) findViewById(R.id.txt_one);
		txt_two = (TextView) findViewById(R.id.txt_two);
		txt_three = (TextView) findViewById(R.id.txt_three);
		img_select = (ImageButton) findViewById(R.id.img_select);
		btnBind = (Button) findViewById(R.id.btn_search);
		btn_register = (Button) findViewById(R.id.btn_register);
		linear_register = (LinearLayout) findViewById(R.id.linear_register);
		// A type other than "0" or "1", including a missing extra, leaves both views as the layout
		// declares them.
		if ("0".equals(type)) {
			linear_register.setVisibility(View.GONE);
			btn_register.setVisibility(View.GONE);
		} else if("1".equals(type)){
			linear_register.setVisibility(View.VISIBLE);
			btn_register.setVisibility(View.VISIBLE);
			btn_register.setText("去实名认证");
		}
		edtLicenseNumber = (EditText) findViewById(R.id.bind_driverlicensenum);
		edtFileNumber = (EditText) findViewById(R.id.bind_filenumber);

		textTitle.setText("驾照查询");
		textTitle.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_my));

		// Starts as checked, which matches the checkbox drawable that the img_select handler
		// restores when it switches back to "1".
		isRemindAccount = "1";

			txt_one.setText("1.自动获取与本人相关的驾照信息");
			txt_two.setText("2.添加多个驾照信息");
			// Only two instruction lines are used, so the third is hidden.
			txt_three.setVisibility(View.GONE);

		http = new HttpRequestManager(this, mHandler, this);
		setListener();
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btnBack.setOnClickListener(this);
		btnBind.setOnClickListener(this);
		img_select.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	/**
	 * 请求绑定驾照
	 */
	private void sendBindRequest() {
		String dLicenseId = edtLicenseNumber.getText().toString();
		String fileNumber = edtFileNumber.getText().toString();

		// Only length is checked, so whitespace-only input passes; an empty licence number stops
		// before the file number is checked.
		if (dLicenseId.length() == 0) {
			Toast.makeText(BindLicenseActivity.this, "请输入驾驶证号", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (fileNumber.length() == 0) {
			Toast.makeText(BindLicenseActivity.this, "请输入档案编号", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The map holds Objects because PAGE_SIZE goes in as an int, unlike the all-string map
		// used by the list request.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currDate", currDate);
		params.put("currNum", PAGE_SIZE);
		params.put("isBand", isRemindAccount);
		params.put("dLicenseId", dLicenseId);
		params.put("fileNumber", fileNumber);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}

		http.sendEncryptedRequest(134, params);

	}

	@Override
	protected void onPostHandle(int transactionId, Object response,
			boolean onSuccess, int returnCode, String message) {

		super.onPostHandle(transactionId, response, onSuccess, returnCode,
				message);

		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (onSuccess) {
			switch (transactionId) {
			case 134:
				// On success for 134, the server message is shown and the screen closes. A failure
				// for any transaction only toasts the message, so the inputs stay open for
				// correction.
				Toast.makeText(BindLicenseActivity.this, message,
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		} else {
			Toast.makeText(BindLicenseActivity.this, message,
					Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen first; with type "0", the licence list is then
		// started in its place.
		if ("0".equals(type)) {
			startActivity(new Intent(BindLicenseActivity.this, LicenseListActivity.class));
		} 
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, such as a cancelled registration, shows no dialog.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 7776:// 实名认证返回
			// Success is the string extra "true"; any other value, or a missing extra, shows the
			// failure dialog.
			if ("true".equals(data.getStringExtra("isSuccess"))) {
				new SuccessDialog(BindLicenseActivity.this)
				.showSuccessDialog("认证提示", "认证成功！", getResources().getString(R.string.register_success_tips), true);
			} else {
				new SuccessDialog(BindLicenseActivity.this)
				.showSuccessDialog("认证提示", "认证失败了", getResources().getString(R.string.register_success_tips), false);
			}
			break;
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			// Mirrors onBackPressed: finish, then return to the list when type is "0".
			if ("0".equals(type)) {
				startActivity(new Intent(BindLicenseActivity.this, LicenseListActivity.class));
			}
			break;
		case R.id.btn_search:
				sendBindRequest();
			break;
		case R.id.img_select:
			// Each tap flips the flag and swaps the checkbox drawable to match, so the next bind
			// request carries the new value.
			if ("1".equals(isRemindAccount)) {
				isRemindAccount = "0";
				img_select.setBackgroundResource(R.drawable.checkbox_01);
			} else {
				isRemindAccount = "1";
				img_select.setBackgroundResource(R.drawable.checkbox);
			}
			break;
		}
	}
}
