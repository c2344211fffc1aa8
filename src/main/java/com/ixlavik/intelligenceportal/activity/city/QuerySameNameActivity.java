/*
 * Looks up how many people share a given name. search() validates the field, saves the name to the
 * search history, sends it in an encrypted request with id 77771 and shows the wait popup.
 * onPostHandle then closes the popup and shows the returned count in a dialog, or an error tip.
 * Both the title back button and the system back key log leaving the module under "cstmcx" before
 * closing.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuerySameNameActivity extends BaseActivity {

	AutoCompleteTextView autotextview;
	private TextView page_title;
	private RelativeLayout btn_left;
	private Button query_btn;
	private HttpRequestManager http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_same_name);

		page_title = (TextView) findViewById(R.id.text_title);
		page_title.setTextColor(0xffcc0000);
		page_title.setText("同名查询");
		// This colour resource replaces the one set just above, so it is the colour that shows.
		page_title.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.color_new_city));

		btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecordManager recordManager = RecordManager.getInstance(QuerySameNameActivity.this);
				recordManager.addModuleInOrOut(false, "cstmcx", "", "");
				finish();
			}
		});

		http = new HttpRequestManager(this, mHandler, this);

		autotextview = (AutoCompleteTextView) findViewById(R.id.autotextview);
		// Suggestions appear after one typed character.
		autotextview.setThreshold(1);

		query_btn = (Button) findViewById(R.id.btn_submit);
		query_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});

		autotextview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean hasDown = false;
				// Only the key-up of search or enter triggers a query and is consumed. Every other
				// key event returns false so the field handles it normally.
				if ((keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
					search();
					hasDown = true;
				}
				return hasDown;
			}
		});

		autotextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks the history store for a new adapter on every tap of the field, reading the
				// same "QuerySameName" history that search() writes to.
				autotextview.setAdapter(HistoryStore.getInstance(QuerySameNameActivity.this).createAdapter("QuerySameName", "QuerySameNameSize"));
			}
		});

		ShareManager.getInstance().initShareButton(this, "cstmcx");

		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Without a network the tip closes the whole activity once acknowledged.
			makeDialogTips(getResources().getString(R.string.bind_hasnonettip), true);
		}
	}

	/**
	 * 显示提示对话框
	 * @param tip 提示内容
	 * @param hasFinish 点击确定后是否关闭页面
	 */
	private void makeDialogTips(String tip, final boolean hasFinish) {
		// Cancel and outside touches are both disabled, so the OK area is the only way to close
		// the dialog. With hasFinish it also ends the activity.
		final Dialog dialog = new Dialog(QuerySameNameActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		final LayoutInflater inflater = LayoutInflater.from(QuerySameNameActivity.this); // 获取布局加载器
		View dialogView = inflater.inflate(R.layout.union_tip_window, null); // 获取到自定义布局
		dialogView.setBackgroundColor(0xb0000000);
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);

		TextView textViewTip = (TextView) dialogView.findViewById(R.id.textTips);
		RelativeLayout relateLayout = (RelativeLayout) dialogView.findViewById(R.id.relateOk);
		textViewTip.setText(tip);
		relateLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (hasFinish) {
					finish();
				}
			}
		});
		dialog.show();
	}

	final void search() {
		// Input that is only whitespace counts as empty.
		if ("".equals(autotextview.getText().toString().trim())) {
			Toast toast = Toast.makeText(QuerySameNameActivity.this, "请输入姓名", Toast.LENGTH_LONG);
			toast.show();
		} else if (autotextview.getText().toString().replaceAll("%", "").length() < 2) {
			Toast toast = Toast.makeText(QuerySameNameActivity.this, "请至少输入两位中文", Toast.LENGTH_LONG);
			toast.show();
		} else {
			// The length check above runs on the text with "%" removed, the same key that is sent.
			String key = autotextview.getText().toString().replaceAll("%", "");

			HistoryStore store = HistoryStore.getInstance(QuerySameNameActivity.this);
			// Saved before the request is sent, so the name enters the history even if the query
			// later fails.
			HistoryStore.addRecord("QuerySameName", key);

			Map<String, String> params = new HashMap<String, String>();
			params.put("name", key);
			// The id 77771 must match the case in onPostHandle, or the reply is ignored.
			http.sendEncryptedRequest(77771, params);

			if (mPopupDialog != null && !mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}

	}

	@Override
	protected void onPostHandle(int requestId, Object result, boolean flag, int resultCode) {
		super.onPostHandle(requestId, result, flag, resultCode);
		// The popup is closed whether or not the request succeeded.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (flag) {
			switch (requestId) {
			case 77771:
				JSONObject jsonObject = (JSONObject) result;
				try {
					// A reply without "returnCount" throws here. The catch only prints the trace,
					// so no result dialog appears.
					String count = jsonObject.getString("returnCount");
					if ("0".equals(count)) {
						UnCompletedDialog.newInstance("查询结果", "暂未查询到相同的姓名").show(getSupportFragmentManager(), "UnCompletedDialog");
					} else {
						// The name is read from the field when the reply arrives, not taken from
						// the key that was sent. A count of "3" for "张三" reads "南京共有3位张三。".
						UnCompletedDialog.newInstance("查询结果", "南京共有" + count + "位" + autotextview.getText().toString().trim() + "。")
								.show(getSupportFragmentManager(), "UnCompletedDialog");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// On failure the tip keeps the activity open so the user can search again.
			makeDialogTips(getResources().getString(R.string.bind_companylisterrortip), false);
		}
	}

	@Override
	public void onBackPressed() {
		RecordManager recordManager = RecordManager.getInstance(this);
		recordManager.addModuleInOrOut(false, "cstmcx", "", "");
		super.onBackPressed();
	}
}
