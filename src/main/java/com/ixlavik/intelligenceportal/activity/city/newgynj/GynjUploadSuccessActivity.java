package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.os.Bundle;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 照片上传成功页面
 */
public class GynjUploadSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gynj_upload_success);
		((TextView) findViewById(R.id.text_title)).setText("上传照片");
		findViewById(R.id.btn_left).setOnClickListener(v -> finish());
	}
}
