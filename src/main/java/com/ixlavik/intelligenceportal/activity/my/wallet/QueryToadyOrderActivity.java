/*
 * Shows today's trade records for the bound account. onResume sends the task 2960 request, so the
 * list reloads each time the screen comes back to the front, including on return from
 * QueryOrderActivity, which the query button opens for the paged history. onPostHandle closes the
 * progress dialog and passes successful replies to showData. showData replaces the list contents
 * and rebuilds the adapter, or shows the empty-state text.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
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

public class QueryToadyOrderActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout btn_left ,relateNothing;
	private TextView  text_title, text_tip;
	private HttpRequestManager httpManger;
	private ListView listViewOrder;
	private List<EpayTradeItem> listItem;
	private QueryOrderAdapter queryAdapter;
	private Button btnQuery;
	private ImageView no_data;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.wallet_queryorder_today);
		httpManger = new HttpRequestManager(this, mHandler, this);
		listItem = new ArrayList<EpayTradeItem>();
		
		initRes();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Sent from onResume rather than onCreate. It still runs on the first show, because
		// onResume follows onCreate, and it also runs on every return to this screen.
		sendQueryEpayTodayRecords();
	}
	
	

	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		listViewOrder = (ListView) findViewById(R.id.listViewOrder);
		relateNothing = (RelativeLayout) findViewById(R.id.relateNothing);
		btnQuery = (Button) findViewById(R.id.btnQuery);
		no_data = (ImageView) findViewById(R.id.no_data);
		text_tip = (TextView) findViewById(R.id.text_tip);
		

		text_title.setText("交易查询");
		btn_left.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btnQuery:
			Intent intent = new Intent(this,QueryOrderActivity.class);
			startActivity(intent);
			break;

		}
	}

	private void sendQueryEpayTodayRecords() {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		// Only the account is sent. There is no paging here, so one reply holds the whole day.
		map.put("bandingAccount", IpApplication
				.getInstance().getTelPhone());
		httpManger.sendEncryptedRequest(2960,
				map);
	}

	@Override
	protected void onPostHandle(int taskId, Object object, boolean isSuccess,
			int errorCode, String errorInfo) {
		super.onPostHandle(taskId, object, isSuccess, errorCode, errorInfo);
		// The dialog is dismissed for successes and failures alike, before the result is handled.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}

		if (isSuccess) {
			switch (taskId) {
			case 2960:
				showData(object);
				break;
			default:
				break;
			}
		} else {
			// The server's message is preferred, with a generic network-error toast as the
			// fallback.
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
		// Cleared first, because each onResume reload would otherwise add the same records again.
		listItem.clear();
		EpayTradeList model = (EpayTradeList) object;
		// 返回的交易记录
		List<EpayTradeItem> tradeItem = model.getRecordsList();
		listItem.addAll(tradeItem);
		if (listItem.size() != 0) {
			relateNothing.setVisibility(View.GONE);
			listViewOrder.setVisibility(View.VISIBLE);
			// A fresh adapter over the replaced list is set for every reply.
			queryAdapter = new QueryOrderAdapter(this, listItem);
			listViewOrder.setAdapter(queryAdapter);
		} else {
			relateNothing.setVisibility(View.VISIBLE);
			listViewOrder.setVisibility(View.GONE);
			// The empty state shows only the tip text; the no-data image stays hidden.
			no_data.setVisibility(View.GONE);
			text_tip.setText("今日无交易内容");
		}
	}

	
}
