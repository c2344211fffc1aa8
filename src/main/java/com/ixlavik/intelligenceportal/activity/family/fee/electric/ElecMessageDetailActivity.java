/*
 * Shows one electricity message: its send time, body and type, with a fixed system source label.
 * onCreate reads the message from the "msg" intent extra and fills the views from it directly.
 * onPostHandle fills the views the same way from a successful reply to request 2925, and shows a
 * network error on failure.
 */
package com.ixlavik.intelligenceportal.activity.family.fee.electric;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.ixlavik.intelligenceportal.model.family.fee.electric.PowerMessage;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 电费消息
 * 
 */
public class ElecMessageDetailActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout btnLeft;
	private TextView textTitle;

	// 消息的展示
	private TextView textSendTime;
	private TextView textType;
	private TextView textInfoSource;
	private TextView textDetail;

	// 接口请求
	private HttpRequestManager http;
	private PowerMessage msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.electric_messagedetail);
		http = new HttpRequestManager(ElecMessageDetailActivity.this, mHandler);
		// Must be a PowerMessage. setDataRecieveMsgDetail casts and reads it, so a missing extra
		// makes it throw NullPointerException.
		msg = (PowerMessage) getIntent().getSerializableExtra("msg");
		// initView has to run first because the text views it looks up are written right after.
		initView();
		setDataRecieveMsgDetail(msg);
	}

	/**
	 * 初始化页面布局
	 */
	private void initView() {
		textSendTime = (TextView) findViewById(R.id.elecmsg_sendtime);
		textType = (TextView) findViewById(R.id.elecmsg_type);
		textInfoSource = (TextView) findViewById(R.id.elecmsg_infosource);
		textDetail = (TextView) findViewById(R.id.elecmsg_detail);
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText("消息详情");
		btnLeft.setOnClickListener(this);

	}

	/**
	 * 接口请求处理
	 */
	@Override
	protected void onPostHandle(int requestId, Object response, boolean isSuccess, int returnCode, String errorcode) {

		super.onPostHandle(requestId, response, isSuccess, returnCode, errorcode);
		// This override takes the extra errorcode argument; only the success branch looks at the
		// request id.
		if (isSuccess) {
			switch (requestId) {
			case 2925:
				setDataRecieveMsgDetail(response);

				break;
			}
		} else {
			ReservationUtil.showNetWorkError(this, returnCode);
		}

	}

	/**
	 * 数据展示
	 * 
	 * @param response
	 */
	private void setDataRecieveMsgDetail(Object response) {

		// Both the intent extra and a network reply end up here, and both are cast to
		// PowerMessage.
		PowerMessage me = (PowerMessage) response;
		String time = me.getSendTime();
		String detail = me.getBody();
		me.getTitle();
		String type = me.getTypeString();

		textSendTime.setText(time);
		textDetail.setText(detail);
		textType.setText(type);
		// The source label is fixed text and is not read from the message.
		textInfoSource.setText("系统消息");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}

	}

}
