/*
 * Verifies a name and ID-card number. Both fields are checked on the device, stored in search
 * history that feeds the fields' suggestions, and sent as an encrypted request. The reply reaches
 * `onPostHandle`, which dismisses the shared loading dialog and shows the result. `makeDialogTips`
 * shows a blocking tip and is used both for a missing network at start (ending the activity) and
 * for a failed request (staying open). Leaving by the title back button or the system back key
 * logs the module exit first.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.components.UnCompletedDialog;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.NetworkUtils;
import com.ixlavik.intelligenceportal.utils.search.HistoryStore;
import com.ixlavik.intelligenceportal_demo.idckeyboard.KeyboardController;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：身份证验证
 */
public class IdQueryActivity extends BaseActivity {
	public static final String SER_KEY = "com.ixlavik.intelligenceportal.activity.city.ser";
	private RelativeLayout btn_left;
	private TextView page_title;
	AutoCompleteTextView name_edit;
	AutoCompleteTextView id_car_num_edit;
	private Button submit;
	HttpRequestManager http;

	String name, idCarNum;
	private KeyboardController idcKeyboardUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_id_query);

		page_title = (TextView) findViewById(R.id.text_title);
		page_title.setText("身份证验证");
		page_title.setTextColor(getResources().getColor(
				com.ixlavik.zxing.client.android.R.color.color_new_city));

		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 记录服务使用记录
				RecordManager.getInstance(IdQueryActivity.this)
						.addModuleInOrOut(false, "cssfzcx", "", "");
				finish();
			}
		});

		name_edit = (AutoCompleteTextView) findViewById(R.id.name_edit);
		id_car_num_edit = (AutoCompleteTextView) findViewById(R.id.id_car_num_edit);
		idcKeyboardUtil = new KeyboardController(this);
		// Stops the system keyboard from opening for the ID field.
		idcKeyboardUtil.suppressSoftInput(id_car_num_edit);

		submit = (Button) findViewById(R.id.btn_submit);
		http = new HttpRequestManager(getApplicationContext(), mHandler, this);

		// A threshold of 1 shows history suggestions after a single typed character.
		name_edit.setThreshold(1);
		id_car_num_edit.setThreshold(1);

		// The adapter is rebuilt on every click, so records added by earlier submits appear.
		name_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ArrayAdapter<String> adapter = HistoryStore.getInstance(
						IdQueryActivity.this).createAdapter("QuerySfzUserName",
						"QuerySfzUserNameSize");

				name_edit.setAdapter(adapter);
			}
		});

		id_car_num_edit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ArrayAdapter<String> adapter = HistoryStore.getInstance(
						IdQueryActivity.this).createAdapter("QuerySfzUserNum",
						"QuerySfzUserNumSize");

				id_car_num_edit.setAdapter(adapter);
			}
		});

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				name = name_edit.getText().toString().trim();
				idCarNum = id_car_num_edit.getText().toString().trim();
				// Accepts 14 digits plus one digit or letter (15 chars) or 17 digits plus one (18
				// chars). `matches()` needs the whole string, so 17 digits followed by "X" passes
				// and 16 chars fails.
				Pattern p = Pattern
						.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
				Matcher m = p.matcher(idCarNum);

				// Checks run in order (empty name, empty number, format), and the first failure
				// shows a toast and returns without sending anything.
				if ("".equals(name)) {
					Toast.makeText(IdQueryActivity.this, "请输入姓名！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(idCarNum)) {
					Toast.makeText(IdQueryActivity.this, "请输入身份证号！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (m.matches() == false) {
					Toast.makeText(IdQueryActivity.this, "身份证号格式不正确",
							Toast.LENGTH_SHORT).show();
					return;
				} else {

					// 往历史记录中加入输入内容
					HistoryStore
							.getInstance(IdQueryActivity.this)
							.addRecord("QuerySfzUserName",
									name);
					// 往历史记录中加入输入内容
					HistoryStore.getInstance(IdQueryActivity.this).addRecord(
							"QuerySfzUserNum", idCarNum);

					// 发送身份证验证请求
					Map<String, String> requestBodyMap = new HashMap<String, String>(
							2);
					requestBodyMap.put("name", name);
					requestBodyMap.put("idCardNumber", idCarNum);
					// The reply for code 8885 is delivered to `onPostHandle`.
					http.sendEncryptedRequest(8885, requestBodyMap);

					// The loading dialog shown here is dismissed in `onPostHandle`, whatever the
					// result.
					if (null != mPopupDialog && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}

				}
			}
		});

		ShareManager.getInstance().initShareButton(this, "cssfzcx");
		// Network availability is checked only once, at creation; without it, the tip ends the
		// activity when confirmed.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			this.makeDialogTips(getResources().getString(
					R.string.bind_hasnonettip), true);
		}

	}

	private void makeDialogTips(String msg, final boolean isfinish) {
		// The tip covers the screen and cannot be closed by the back key or an outside touch, so
		// only its OK area closes it; `isfinish` decides whether the activity ends too.
		final Dialog mWifiGuide = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		mWifiGuide.setCanceledOnTouchOutside(false);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.union_tip_window, null);
		// This ARGB value gives a semi-transparent black backdrop.
		view.setBackgroundColor(0xb0000000);
		mWifiGuide.setContentView(view);
		mWifiGuide.setCancelable(false);
		TextView textTips = (TextView) view.findViewById(R.id.textTips);
		RelativeLayout relateOk = (RelativeLayout) view
				.findViewById(R.id.relateOk);
		textTips.setText(msg);
		relateOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mWifiGuide.dismiss();
				if (isfinish) {
					finish();
				}
			}

		});
		mWifiGuide.show();
	}

	@Override
	protected void onPostHandle(int what, Object data, boolean result, int code) {
		super.onPostHandle(what, data, result, code);
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (result) {
			String status;
			try {
				status = ((JSONObject) data).getString("status");

				// Status "0" means the ID matched; any other value, including a non-numeric one,
				// shows the not-found message. A reply without "status" throws `JSONException`,
				// which is caught, and no dialog appears.
				if ("0".equals(status)) {
					StringBuffer buffer = new StringBuffer("");
					buffer.append("此身份证信息正确！");
					UnCompletedDialog
							.newInstance("验证结果", buffer.toString()).show(
									getSupportFragmentManager(),
									"UnCompletedDialog");
				} else {
					StringBuffer buffer = new StringBuffer("");
					buffer.append("南京已登记的人口中，暂无此人信息。");
					UnCompletedDialog
							.newInstance("验证结果", buffer.toString()).show(
									getSupportFragmentManager(),
									"UnCompletedDialog");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			// A failed request shows an error tip but keeps the activity open so the user can
			// retry.
			this.makeDialogTips(getResources().getString(
					R.string.bind_companylisterrortip), false);
		}
	}

	@Override
	public void onBackPressed() {
		// 记录服务使用记录
		RecordManager.getInstance(IdQueryActivity.this)
				.addModuleInOrOut(false, "cssfzcx", "", "");
		super.onBackPressed();
	}

}
