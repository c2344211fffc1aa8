/*
 * Shows the user's recommendation history ten rows at a time with the total count on top, using
 * the create time of the last row received as the cursor for the next page. sendQueryUserTuijian
 * sends request 2625, and onPostHandle routes a success to showData, which sets the count, decides
 * on the "load more" footer, merges the rows and rebuilds the adapter. A tap on the footer removes
 * it and fetches the next page; a failed first load turns the tip panel into a retry button.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.setting.adapter.RecommendHistoryAdapter;
import com.ixlavik.intelligenceportal.model.setting.UserTuijianEntity;
import com.ixlavik.intelligenceportal.model.setting.UserTuijianList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecomHistoryActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout btn_left;
	
	private TextView text_num;

	private TextView text_title;
	
	//推荐历史显示列表
	private ListView listViewhistory;

	private LinearLayout linearShow;
	
	private RecommendHistoryAdapter historyAdapter;

	//分页查询用的创建时间
	private String insertTime;
	
	//记录查询当前记录数的索引
	private int curIndex;
	
	//没有显示数据时是否可以点击
	private boolean isClick;
	
	private List<UserTuijianEntity> listEntity;
	
	private TextView text_tip;
	
	private RelativeLayout no_tip;
	
	private TextView hintTextView;
	
	private View moreView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommhistory);
		insertTime = "";
		curIndex = 0;
		isClick = false;
		listEntity = new ArrayList<UserTuijianEntity>();
		initRes();
		sendQueryUserTuijian(true);
	}

	/**
	 * 初始化
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_num = (TextView) findViewById(R.id.text_num);
		listViewhistory = (ListView) findViewById(R.id.listhistory);
		no_tip = (RelativeLayout)findViewById(R.id.no_tip);
		text_tip = (TextView)findViewById(R.id.text_tip);
		linearShow = (LinearLayout)findViewById(R.id.linearshow);
		
		text_title.setText("推荐历史");
		
		moreView =  getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		hintTextView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		hintTextView.setVisibility(View.GONE);
		hintTextView.setOnClickListener(this);
		
		btn_left.setOnClickListener(this);
		no_tip.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.no_tip:
			// Retries only after a failed load; an empty successful load leaves isClick false.
			if(isClick)
				sendQueryUserTuijian(true);
			break;
		case R.id.xlistview_footer_hint_textview:				/** 底部加载视图点击 */
			// The footer is removed first and added back by showData only if the next page is
			// full.
			listViewhistory.removeFooterView(moreView);
			sendQueryUserTuijian(false);
			break;
		}
	}
	

	/**
	 * 查询推荐信息的请求
	 */
	private void sendQueryUserTuijian(boolean isOther) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("currRecNum", "10");
		// Unlike the message list, the cursor is sent under the key "createTime"; an empty value
		// asks for the first page.
		infoMap.put("createTime", insertTime);
		
		HttpRequestManager httpClient = new HttpRequestManager(this,
				mHandler, this);
		if(isOther)
			httpClient.sendRequest(2625, infoMap, true);
		else
			httpClient.sendEncryptedRequest(2625, infoMap);
	}

	@Override
	protected void onPostHandle(int msgType, Object resp, boolean bSuccess,
			int rspCode, String rspDesc) {
		super.onPostHandle(msgType, resp, bSuccess, rspCode, rspDesc);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (bSuccess) {
			switch (msgType) {
			case 2625:
				showData(resp);
				break;
			}
		} else {
			switch (msgType) {
			case 2625:
				// A failure shows the retry tip only when no rows are shown; otherwise the current
				// rows stay.
				if(listEntity == null||listEntity.size() == 0){
					isClick = true;
					text_tip.setText(getResources().getString(R.string.nodata_click));
					no_tip.setVisibility(View.VISIBLE);
					linearShow.setVisibility(View.GONE);
				}
				break;
			default:
				if (!"".equals(rspDesc)) {
					Toast.makeText(this, rspDesc, Toast.LENGTH_LONG).show();
				}
				break;
			}

		}
	}

	/**
	 * 展示数据
	 */
	private void showData(Object resp) {
		UserTuijianList tuijianList = (UserTuijianList) resp;
		List<UserTuijianEntity> listRes = tuijianList.getUserTuijianList();
		String sum = tuijianList.getCodeCount();
		// A missing count shows as "0" rather than an empty field.
		if (sum == null) {
			text_num.setText("0");
		} else {
			text_num.setText(sum);
		}
		// The footer is decided before the emptiness check: fewer than 10 rows or cached data hide
		// it, and no "all loaded" toast is shown here.
		if (listRes.size() < 10 || tuijianList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {//少于10条，则不显示加载更多
			hintTextView.setVisibility(View.GONE);
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			listViewhistory.addFooterView(moreView);
		}
		// Cached or network-fresh data replaces the rows; other cache types append, so with 10
		// rows shown and 3 new ones the selection moves to index 10 and curIndex becomes 13.
		if(tuijianList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE||tuijianList.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET){
			curIndex = 0;
			listEntity.clear();
		}
		
		listEntity.addAll(listRes);
		historyAdapter = new RecommendHistoryAdapter(this,listEntity);
		listViewhistory.setAdapter(historyAdapter);
		listViewhistory.setSelection(curIndex);
		curIndex = listEntity.size();
		// The empty check runs on the merged list, so an empty page appended to earlier rows keeps
		// them visible, and only an empty list shows the tip that does nothing when tapped.
		if(listEntity == null||listEntity.size() == 0)
		{
			isClick = false;
			text_tip.setText(getResources().getString(R.string.nodata_noclick));
			no_tip.setVisibility(View.VISIBLE);
			linearShow.setVisibility(View.GONE);
		}else{
			no_tip.setVisibility(View.GONE);
			linearShow.setVisibility(View.VISIBLE);
			// The cursor moves only when this page had rows, so a later request repeats the same
			// createTime.
			if (listRes.size() > 0)
				insertTime = listRes.get(listRes.size() - 1).getCreatetime();
		}
	}
	
}
