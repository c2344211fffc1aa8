/*
 * Lists an account's records for one insurance type, taken from the socialType and accountId
 * extras, in pages of 30 fetched with encrypted request 2905. The switch picks one of two record
 * kinds through socialPay: with "0", rows carry a project, start and end dates and a comment and
 * are shown by SocialDetailAdapter; with "1", rows carry a period and payments and are shown by
 * SocialPeriodAdapter. Each answer reaches onPostHandle, which passes it to loadData to append to
 * listDetail and rebuild the adapter. listDetail, curIndex and socialPay together describe the
 * current list and are reset each time the switch changes. A footer view doubles as the load-more
 * button.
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
import com.ixlavik.intelligenceportal.social.adapter.SocialDetailAdapter;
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

public class BuildMedicalDetailActivity extends BaseActivity implements
		View.OnClickListener, SwitchChangeListener {

	private TextView text_title;
	private RelativeLayout relateNothing;
	private RelativeLayout btn_left;

	private HttpRequestManager httpManger;
	private String accountId;// 账户id
	private String socialType;// 险种
	/**
	 * Either "0" or "1"; it is sent in the request and also decides how loadData parses the rows.
	 */
	private String socialPay;// 缴费信息
	private NewMySwitch myswitch;
	private ListView listSocialRecord;
	private SocialDetailAdapter buildAdapter;

	private List<SocialDetail> listDetail;
	/**
	 * Number of rows loaded so far; it gives the next page number and the row to scroll to after a
	 * page is appended.
	 */
	private int curIndex;

	/**
	 * Footer shared by both modes; it is removed before each paging request and added back when a
	 * page or a failure arrives, so it is not attached twice.
	 */
	private View moreView;
	private TextView bt;

	private TextView textFirst;
	private TextView textSecond;
	private TextView textThird;
	private TextView textFourth;
	private TextView textFivth;
	private SocialPeriodAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_social_buildbedicaldetail);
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
		textFirst = (TextView) findViewById(R.id.textFirst);
		textSecond = (TextView) findViewById(R.id.textSecond);
		textThird = (TextView) findViewById(R.id.textThird);
		textFourth = (TextView) findViewById(R.id.textFourth);
		textFivth = (TextView) findViewById(R.id.textFivth);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		// The title text is looked up by socialType in SocialItemCode's map.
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
			// Off position: employment columns, with textFirst shown and textFivth hidden.
			textSecond.setText("就业日期");
			textThird.setText("离职日期");
			textFourth.setText("备注");
			textFourth.setVisibility(View.VISIBLE);
			textFirst.setVisibility(View.VISIBLE);
			textFivth.setVisibility(View.GONE);

			// Resets paging and empties the list before asking for page 1 of the new kind;
			// loadData only appends, so without the clear both kinds would mix.
			socialPay = "0";
			curIndex = 0;
			listDetail.clear();
			listSocialRecord.removeFooterView(moreView);
			sendQuerySocialShow();
			break;
		case R.id.myswitch_on_button:
			// On position: reimbursement columns, with textFirst and textFourth hidden.
			textSecond.setText("报销金额");
			textThird.setText("累计报销金额");
			textFourth.setVisibility(View.GONE);
			textFirst.setVisibility(View.GONE);
			textFivth.setVisibility(View.VISIBLE);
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
			// The footer acts as a button only while its text differs from the more_load_all
			// string.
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
		// The page number comes from the rows already loaded: curIndex 0 gives index 1, 30 gives 2
		// and 60 gives 3, while a count such as 45 still gives 2.
		map.put("index", String.valueOf((curIndex / 30 + 1)));
		map.put("pageSize", "30");
		httpManger.sendEncryptedRequest(2905, map);
	}

	@Override
	protected void onPostHandle(int handleId, Object obj, boolean isSuccess,
			int requestCode, String msg) {
		super.onPostHandle(handleId, obj, isSuccess, requestCode, msg);
		// The progress dialog is closed for every result, success or failure.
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
				Toast.makeText(BuildMedicalDetailActivity.this, msg, Toast.LENGTH_LONG).show();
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
		if ("0".equals(socialPay)) {

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.optJSONObject(i);
				SocialDetail detail = new SocialDetail();
				detail.setAccountId(jsonObject2.optString("accountId"));
				detail.setUsername(jsonObject2.optString("username"));
				detail.setIdentifier(jsonObject2.optString("identifier"));
				detail.setProjectname(jsonObject2.optString("projectname"));
				detail.setStartdate(jsonObject2.optString("startdate"));
				detail.setEnddate(jsonObject2.optString("enddate"));
				detail.setComment(jsonObject2.optString("comment"));
				listDetail.add(detail);
			}
			// Checks the whole list, not just this page, so an empty later page still leaves the
			// earlier rows visible.
			if (listDetail.size() != 0) {
				relateNothing.setVisibility(View.GONE);
				listSocialRecord.setVisibility(View.VISIBLE);
				// A full page of 30 rows leaves loading open; a shorter page sets the all-loaded
				// text.
				if (jsonArray.length() >= 30) {
					listSocialRecord.addFooterView(moreView);
					bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
				} else {
					listSocialRecord.addFooterView(moreView);
					bt.setText("已加载完全部数据!");
				}
				// A new adapter is set for every page, so setSelection(curIndex) scrolls to the
				// first newly appended row; after page 1, curIndex is 30, so page 2 lands on row
				// 30 and curIndex then becomes 60.
				buildAdapter = new SocialDetailAdapter(this, listDetail);
				listSocialRecord.setAdapter(buildAdapter);
				listSocialRecord.setSelection(curIndex);
				curIndex = listDetail.size();
			} else {
				relateNothing.setVisibility(View.VISIBLE);
				listSocialRecord.setVisibility(View.GONE);
			}
		} else {
			// Reimbursement rows keep a period and two payment amounts in place of dates and a
			// comment.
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
			if (listDetail.size() != 0) {
				relateNothing.setVisibility(View.GONE);
				listSocialRecord.setVisibility(View.VISIBLE);
				if (jsonArray.length() >= 30) {
					listSocialRecord.addFooterView(moreView);
					bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
				} else {
					listSocialRecord.addFooterView(moreView);
					bt.setText(getResources().getString(R.string.more_load_all));
				}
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
}
