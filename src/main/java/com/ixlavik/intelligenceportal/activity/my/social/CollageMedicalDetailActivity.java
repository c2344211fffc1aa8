/*
 * Lists an account's records for one insurance type in pages of 30, fetched with encrypted request
 * 2905 using the socialType and accountId extras. The switch only relabels the three column
 * headers and sets socialPay to "0" or "1"; both kinds of answer are parsed the same way into
 * period and payment rows and shown through SocialPeriodAdapter. onPostHandle hands each answer to
 * loadData, which appends to listDetail, rebuilds the adapter and moves curIndex forward. A footer
 * view acts as the load-more button.
 */
package com.ixlavik.intelligenceportal.activity.my.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.social.adapter.SocialPeriodAdapter;
import com.ixlavik.intelligenceportal.model.my.querysocial.SocialDetail;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.view.myswitch.NewMySwitch;
import com.ixlavik.intelligenceportal.view.myswitch.SwitchChangeListener;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollageMedicalDetailActivity extends BaseActivity implements
		View.OnClickListener, SwitchChangeListener {

	private TextView text_title;
	private RelativeLayout relateNothing;
	private RelativeLayout btn_left;

	private HttpRequestManager httpManger;
	private String accountId;// 账户id
	private String socialType;// 险种
	private String socialPay;// 缴费信息
	private NewMySwitch myswitch;
	private ListView listSocialRecord;

	private List<SocialDetail> listDetail;
	/**
	 * Rows loaded so far; it gives the next page number and the scroll target after a page is
	 * appended.
	 */
	private int curIndex;

	/**
	 * The footer is removed before each paging request and added back on each result, so only one
	 * copy is attached.
	 */
	private View moreView;
	private TextView bt;

	private TextView textLeft;
	private TextView textMiddle;
	private TextView textRight;
	private SocialPeriodAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_collagemedicaldetail);
		Intent intent = getIntent();
		socialType = intent.getStringExtra("socialType");
		accountId = intent.getStringExtra("accountId");

		httpManger = new HttpRequestManager(this, mHandler, this);
		listDetail = new ArrayList<SocialDetail>();
		curIndex = 0;
		socialPay = "0";
		initRes();
		sendQuerySocialShow();
	}

	/*
	 * 初始化控件
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		myswitch = (NewMySwitch) findViewById(R.id.myswitch);
		listSocialRecord = (ListView) findViewById(R.id.listSocialRecord);
		textLeft = (TextView) findViewById(R.id.textLeft);
		textMiddle = (TextView) findViewById(R.id.textMiddle);
		textRight = (TextView) findViewById(R.id.textRight);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		text_title
				.setText((CharSequence) SocialItemCode.getMap().get(socialType));
		myswitch.setListener(this);
		btn_left.setOnClickListener(this);
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		bt.setOnClickListener(this);
		
	}

	/*
	 * 切换开关的响应事件
	 */
	@Override
	public void changed(View v) {
		switch (v.getId()) {
		case R.id.myswitch_off_button:
			// Off position: contribution columns, requested with socialPay "0".
			textLeft.setText("缴纳年度");
			textMiddle.setText("个人应缴");
			textRight.setText("财政补贴");
			socialPay = "0";
			// Paging and the list are reset before the new kind is requested, since loadData only
			// appends.
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		case R.id.myswitch_on_button:
			// On position: reimbursement columns, requested with socialPay "1".
			textLeft.setText("报销时间");
			textMiddle.setText("报销金额");
			textRight.setText("累计报销金额");
			socialPay = "1";
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		default:
			break;
		}
	}

	/*
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.xlistview_footer_hint_textview:
			// Clicks on the footer do nothing once it shows the more_load_all string.
			if (!bt.getText().equals(
					getResources().getString(R.string.more_load_all))) {
				listSocialRecord.removeFooterView(moreView);
				sendQuerySocialShow();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 发送查询信息
	 */
	private void sendQuerySocialShow() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("accountId", accountId);
		map.put("socialType", socialType);
		map.put("socialPay", socialPay);
		// curIndex 0 gives page 1 and 30 gives page 2; any count from 30 to 59 asks for page 2.
		map.put("index", String.valueOf((curIndex / 30 + 1)));
		map.put("pageSize", "30");
		httpManger.sendEncryptedRequest(2905, map);
	}

	@Override
	protected void onPostHandle(int handleId, Object obj, boolean isSuccess,
			int requestCode, String msg) {
		super.onPostHandle(handleId, obj, isSuccess, requestCode, msg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) {
			switch (handleId) {
			case 2905:
				loadData(obj);
				break;
			default:
				break;
			}
		} else {
			if (!"".equals(msg)) {
				Toast.makeText(CollageMedicalDetailActivity.this, msg, Toast.LENGTH_LONG).show();
			}
			// Puts the footer back after a failed page load so the next page can be requested again.
			if (handleId == 2905 && listDetail.size() != 0
					&& listSocialRecord.getFooterViewsCount() == 0) {
				listSocialRecord.addFooterView(moreView);
			}
		}
	}

	/*
	 * 请求回调之后，处理数据
	 */
	private void loadData(Object obj) {
		JSONObject jsonObject = (JSONObject) obj;
		// The array is read under the key exactly as spelt, socialLsit.
		JSONArray jsonArray = jsonObject.optJSONArray("socialLsit");

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject2 = jsonArray.optJSONObject(i);
			SocialDetail detail = new SocialDetail();
			detail.setAccountId(jsonObject2.optString("accountId"));
			detail.setUsername(jsonObject2.optString("username"));
			detail.setIdentifier(jsonObject2.optString("identifier"));
			detail.setPeriod(jsonObject2.optString("period"));
			detail.setPay(jsonObject2.optString("pay"));
			detail.setPay2(jsonObject2.optString("pay2"));
			listDetail.add(detail);
		}
		// Tests the whole list, so an empty later page keeps the earlier rows shown.
		if (listDetail.size() != 0) {
			relateNothing.setVisibility(View.GONE);
			listSocialRecord.setVisibility(View.VISIBLE);
			// A page of 30 or more rows leaves loading open; fewer rows mark the list complete.
			if (jsonArray.length() >= 30) {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
			} else {
				listSocialRecord.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.more_load_all));			}

			// The adapter is rebuilt for each page, and setSelection(curIndex) keeps the first new
			// row in view before curIndex advances to the list size.
			adapter = new SocialPeriodAdapter(this, listDetail, socialType);

			listSocialRecord.setAdapter(adapter);
			listSocialRecord.setSelection(curIndex);
			curIndex = listDetail.size();
		} else {
			relateNothing.setVisibility(View.VISIBLE);
			listSocialRecord.setVisibility(View.GONE);
		}

	}
}
