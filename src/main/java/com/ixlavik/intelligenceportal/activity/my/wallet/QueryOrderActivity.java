/*
 * Lists the bound account's trade records in pages of 30. onCreate sends the first request, and
 * each successful reply for task 2952 reaches showData. showData appends the records, rebuilds the
 * adapter, scrolls to the first new row and moves curIndex to the list size. The list footer works
 * as a load-more button: tapping it removes the footer and asks for the next page, and showData
 * adds the footer back with either the "more" hint or the all-loaded text. curIndex drives both
 * the page number sent and the scroll position.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.my.wallet.adapter.QueryOrderAdapter;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayTradeItem;
import com.ixlavik.intelligenceportal.model.my.wallet.EpayTradeList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryOrderActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout btn_left ,relateNothing;
	private TextView text_title;
	private HttpRequestManager httpManger;
	private ListView listViewOrder;
	private List<EpayTradeItem> listItem;
	private QueryOrderAdapter queryAdapter;
	private TextView bt, text_tip;
	private View moreView;
	/**
	 * Number of records shown so far. It starts at 0 and is advanced only in showData after a
	 * successful load.
	 */
	private int curIndex; 
	private ImageView no_data;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.wallet_queryorder);
		httpManger = new HttpRequestManager(this, mHandler, this);
		listItem = new ArrayList<EpayTradeItem>();
		curIndex = 0;
		
		initRes();
		sendQueryEpayHistoricalRecords();
	}

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		listViewOrder = (ListView) findViewById(R.id.listViewOrder);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		text_tip = (TextView) findViewById(R.id.text_tip);
		no_data = (ImageView) findViewById(R.id.no_data);

		text_title.setText("当月交易查询");
		btn_left.setOnClickListener(this);

		// Only inflated here. showData attaches it, and so does onPostHandle after a failed
		// load-more.
		moreView = getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		bt = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		bt.setTextColor(getResources().getColor(com.ixlavik.zxing.client.android.R.color.mecolor));
		bt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.xlistview_footer_hint_textview:
			// A tap does nothing once the footer shows the all-loaded text, so no request goes
			// past the last page.
			if (!bt.getText().equals(getResources().getString(R.string.more_load_all))) {
				// showData always adds the footer again, so it is taken off before the next
				// request.
				listViewOrder.removeFooterView(moreView);
				sendQueryEpayHistoricalRecords();
			}

			break;
		}

	}

	private void sendQueryEpayHistoricalRecords() {
		// The dialog is shown only if it exists and is not already up. onPostHandle dismisses it
		// for every result.
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		// startRecord is a page number derived from curIndex. For example, curIndex 0 gives page
		// 1, and after 30 records curIndex 30 gives 30/30+1 = page 2.
		Map<String, String> map = new HashMap<String, String>();
		map.put("bandingAccount", IpApplication
				.getInstance().getTelPhone());
		// 按每页 30 条计算页码
		map.put("startRecord", String.valueOf(curIndex
				/ 30 + 1));
		// This page size must match the 30 used in the page division above and in the full-page
		// test in showData.
		map.put("maxRecord",
				"30");
		map.put("formDate", "");
		map.put("toDate", "");
		httpManger.sendEncryptedRequest(2952,
				map);
	}

	@Override
	protected void onPostHandle(int taskId, Object object, boolean isSuccess,
			int errorCode, String errorInfo) {
		super.onPostHandle(taskId, object, isSuccess, errorCode, errorInfo);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (isSuccess) {
			switch (taskId) {
			case 2952:
				showData(object);
				break;
			default:
				break;
			}
		} else {
			// A failed load-more had removed the footer, so it is put back for another try.
			if (taskId == 2952 && listItem.size() != 0) {
				listViewOrder.addFooterView(moreView);
			}
			// The server's message is preferred. A generic network-error toast is shown when it is
			// null or empty.
			if (errorInfo != null && !"".equals(errorInfo)) {
				Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "网络异常，请稍后再试！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@SuppressWarnings("unused")
	private void showData(Object object) {
		EpayTradeList model = (EpayTradeList) object;
		// 返回的交易记录
		List<EpayTradeItem> tradeItem = model.getRecordsList();
		// Records are appended, not replaced, so earlier pages stay in the list.
		listItem.addAll(tradeItem);
		if (listItem.size() != 0) {
			relateNothing.setVisibility(View.GONE);
			listViewOrder.setVisibility(View.VISIBLE);
			// A full page of 30 means more may follow. For example, a reply of 12 gets the
			// all-loaded text. If the last page holds exactly 30, one more tap returns 0 records,
			// and that reply then sets the all-loaded text.
			if (tradeItem.size() >= 30) {
				listViewOrder.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.xlistview_footer_hint_normal));
			} else {
				listViewOrder.addFooterView(moreView);
				bt.setText(getResources().getString(R.string.more_load_all));
			}

			// The adapter is rebuilt over the whole accumulated list, which resets the scroll
			// position. setSelection then moves to the old curIndex, the first row of the new page
			// (row 30 after the second load), before curIndex is advanced.
			queryAdapter = new QueryOrderAdapter(this, listItem);
			listViewOrder.setAdapter(queryAdapter);
			listViewOrder.setSelection(curIndex);
			curIndex = listItem.size();
		} else { 
			// The list only grows, so this branch runs only when the first load returns no
			// records.
			relateNothing.setVisibility(View.VISIBLE);
			listViewOrder.setVisibility(View.GONE);
			// Only the text tip is shown in the empty state; the no-data image stays hidden.
			no_data.setVisibility(View.GONE);
			text_tip.setText("无历史交易内容");
		}
	}

}
