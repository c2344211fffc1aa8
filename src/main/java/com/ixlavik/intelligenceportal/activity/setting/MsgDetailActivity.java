/*
 * Displays one notification passed in as a serialized MsgEntity under the "msgEntity" extra:
 * onCreate reads the entity, initRes binds the views and the back button, then showData fills the
 * body and the time. The body is stored as JSON inside msgCon, so only its "content" field is
 * shown.
 */
package com.ixlavik.intelligenceportal.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.model.setting.MsgEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgDetailActivity extends BaseActivity implements View.OnClickListener{
	
	//返回按钮
	private RelativeLayout btn_left;
	//标题
	private TextView text_title;
	//更新时间
	private TextView text_time;
	//内容
	private TextView text_content;
	
	private MsgEntity msgEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgdetail);
		Intent intent = getIntent();
		// Must run before showData, which reads this entity; the list screen puts it here when a
		// row is tapped.
		msgEntity = (MsgEntity)intent.getSerializableExtra("msgEntity");
		initRes();
		showData();
	}
	
	/**
	 * 初始化控件
	 */
	private void initRes() {
		
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		text_time = (TextView) findViewById(R.id.text_time);
		text_content = (TextView) findViewById(R.id.text_content);
		text_title.setText("消息通知");
		btn_left.setOnClickListener(this);
	}
	
	/**
	 * 展示数据
	 */
	private void showData()
	{
		// If msgCon is not valid JSON the exception is only printed, the body view keeps its
		// layout text, and the insert time is still shown below it.
		JSONObject jsonObject = null;
		try {
			jsonObject = JSONObjectInstrumentation.init(msgEntity.getMsgCon());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject != null) {
			text_content.setText(jsonObject.optString("content"));
		}
		text_time.setText(msgEntity.getInsertTime());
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
