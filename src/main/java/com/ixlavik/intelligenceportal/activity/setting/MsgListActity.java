/*
 * Lists the user's notifications ten at a time, using the insert time of the last row received as
 * the cursor for the next page. sendQueryUserMsg sends request 2624, and onPostHandle routes its
 * reply to showData, which rebuilds the adapter and decides whether the "load more" footer
 * appears. Tapping a row opens MsgDetailActivity and sends request 2909, whose reply lets the
 * adapter mark that id as read. Empty or failed first loads switch to a tip panel, which retries
 * only after a failure.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.BaseParseResponse1;
import com.ixlavik.intelligenceportal.setting.adapter.MsgAdapter;
import com.ixlavik.intelligenceportal.model.setting.MsgEntity;
import com.ixlavik.intelligenceportal.model.setting.MsgList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.SettingsPrefs;
import com.ixlavik.intelligenceportal_extends.recorddb.RecordManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MsgListActity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RelativeLayout btn_left;

	private TextView text_title;

	private ImageView ismsg_check_image;

	private ListView list_msg;

	private LinearLayout linear_have;

	private LinearLayout linear_null;

	//分页查询用的插入时间
	private String insertTime;
	
	//记录查询当前记录数的索引
	private int curIndex;
	
	//没有显示数据时是否可以点击
	private boolean isClick;

	private MsgAdapter msgAdapter;
	
	// 显示的消息列表
	private List<MsgEntity> listMsg;
	
	private String curId;
	
	private TextView text_tip;
	
	private TextView hintTextView;
	
	private View moreView;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_list);
		insertTime = "";
		curIndex = 0;
		isClick = false;
		listMsg = new ArrayList<MsgEntity>();
		initRes();
		sendQueryUserMsg(true);
	}

	/**
	 * 初始化
	 */
	private void initRes() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		ismsg_check_image= (ImageView)findViewById(R.id.ismsg_check_image);
		list_msg = (ListView) findViewById(R.id.list_msg);
		linear_have = (LinearLayout)findViewById(R.id.linear_have);
		linear_null = (LinearLayout)findViewById(R.id.linear_null);
		text_tip = (TextView)findViewById(R.id.text_tip);
		
		text_title.setText("消息通知");
		
		moreView =  getLayoutInflater().inflate(R.layout.xlistview_footer, null);
		hintTextView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		hintTextView.setVisibility(View.GONE);
		hintTextView.setOnClickListener(this);
		
		btn_left.setOnClickListener(this);
		ismsg_check_image.setOnClickListener(this);
		linear_null.setOnClickListener(this);
		list_msg.setOnItemClickListener(this);
		
		//读取消息推送设置
		String msg = (String)SettingsPrefs.getSetting(this, "String", "isMsg");
		// First run has no stored "isMsg" value, so "1" is saved and the checked image is set
		// directly; otherwise SettingsPrefs.setCheckBackground is applied with true, while a tap
		// on the image calls it with false.
		if(SettingsPrefs.isEmpty(msg))
		{
			SettingsPrefs.putSetting(this, "isMsg", "1");
			ismsg_check_image.setBackgroundResource(R.drawable.check_orange);
		}
		else
			SettingsPrefs.setCheckBackground(this, ismsg_check_image, "isMsg",true);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The back button and the system back key both log the same exit event before closing.
			RecordManager.getInstance(this).addModuleInOrOut(false, "",
					"infoCenter", "退出消息中心");
			finish();
			break;
		case R.id.ismsg_check_image:
			SettingsPrefs.setCheckBackground(this, ismsg_check_image, "isMsg",false);
			break;
		case R.id.linear_null:
			// Retries only after a failed load; an empty but successful load sets isClick false,
			// so the tip does nothing when tapped.
			if(isClick)
				sendQueryUserMsg(true);
			break;
		case R.id.xlistview_footer_hint_textview:				/** 底部加载视图点击 */
			// The footer is removed before the next page is requested; showData adds it back only
			// if that page is full.
			list_msg.removeFooterView(moreView);
			sendQueryUserMsg(false);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 修改信息状态
	 */
	private void sendModifyUserMsg(String id)
	{
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("id", id);
		curId = id;
		HttpRequestManager httpClient = new HttpRequestManager(this,
				mHandler, this);
		httpClient.sendEncryptedRequest(2909, infoMap);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		switch (arg0.getId()) {
		case R.id.list_msg:
			// Positions at or past the list size belong to the footer row and are ignored.
			if (arg2 >= listMsg.size())
				break;
			Intent detail = new Intent(this, MsgDetailActivity.class);
			// The read mark is sent after opening the detail; the id in its reply drives
			// markAsRead.
			detail.putExtra("msgEntity", listMsg.get(arg2));
			this.startActivity(detail);
			sendModifyUserMsg(listMsg.get(arg2).getId());
			break;

		default:
			break;
		}

	}

	/**
	 * 查询用户消息的请求
	 */
	private void sendQueryUserMsg(boolean isOther) {
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> infoMap = new HashMap<String, String>();
		infoMap.put("currRecNum", "10");
		infoMap.put("insertTime", insertTime);
		
		HttpRequestManager httpClient = new HttpRequestManager(this,
				mHandler, this);
		// The first load and tip retries use sendRequest with true; paging uses
		// sendEncryptedRequest.
		if(isOther)
			httpClient.sendRequest(2624, infoMap, true);
		else
			httpClient.sendEncryptedRequest(2624, infoMap);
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
			case 2624:
				showData(resp);
				break;
			case 2909:
				JSONObject jObject = (JSONObject)resp;
				// msgAdapter exists here because request 2909 is only sent from a row tap, which
				// needs rows set by showData.
				msgAdapter.markAsRead(jObject.optString("id"));
		        break;
			}
		} else {
			switch (msgType) {
			case 2909:
				break;
			case 2624:
				// A failed load swaps to the retry tip only when nothing is shown yet; a failed
				// page load leaves the current rows alone.
				if(listMsg == null||listMsg.size() == 0){
					isClick = true;
					text_tip.setText(getResources().getString(R.string.nodata_click));
					linear_null.setVisibility(View.VISIBLE);
					linear_have.setVisibility(View.GONE);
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
		MsgList msgList = (MsgList) resp;
		List<MsgEntity> listRes = msgList.getUserMessageList();
		// An empty page after earlier rows returns early, so the list stays as it is and the
		// footer stays removed.
		if(listRes == null ||listRes.size() == 0)
		{
			if(listMsg.size() > 0)
				return;
			isClick = false;
			text_tip.setText(getResources().getString(R.string.nodata_noclick));
			linear_null.setVisibility(View.VISIBLE);
			linear_have.setVisibility(View.GONE);
		}
		else
		{
			linear_null.setVisibility(View.GONE);
			linear_have.setVisibility(View.VISIBLE);
			// Fewer than 10 rows, or rows from cache, mean no further page: the footer stays
			// hidden, and a toast says all is loaded only when the data came from the network.
			if (listRes.size() < 10 || msgList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE) {//少于10条，则不显示加载更多
				hintTextView.setVisibility(View.GONE);
				if(msgList.isDataFromNet())
					Toast.makeText(this, getResources().getString(R.string.load_all),
										Toast.LENGTH_LONG).show();
			} else {
				hintTextView.setVisibility(View.VISIBLE);
				list_msg.addFooterView(moreView);
			}
			// Cached or network-fresh data replaces the list from the top; any other cache type
			// appends, so setSelection(curIndex) lands on the first new row. Example: with 10 rows
			// shown and a 4-row page appended, the selection goes to index 10 and curIndex becomes
			// 14.
			if(msgList.getCacheDataType() == BaseParseResponse1.DATA_FROM_CACHE||msgList.getCacheDataType() == BaseParseResponse1.DATA_FROM_NET){
				curIndex = 0;
				listMsg.clear();
			}
			listMsg.addAll(listRes);
			
			msgAdapter = new MsgAdapter(this, listMsg);
			list_msg.setAdapter(msgAdapter);
			list_msg.setSelection(curIndex);
			curIndex = listMsg.size();
			// The last row's insert time becomes the cursor for the next 2624 request.
			insertTime = listRes.get(listRes.size() - 1).getInsertTime();
		}
	}
	
	@Override
	public void onBackPressed() {
		RecordManager.getInstance(this).addModuleInOrOut(false, "",
				"infoCenter", "退出消息中心");
		finish();
	}
}
