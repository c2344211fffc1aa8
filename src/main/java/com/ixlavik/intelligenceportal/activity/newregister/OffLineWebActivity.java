package com.ixlavik.intelligenceportal.activity.newregister;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 线下网点注册: 显示配置(offline_url)给出的网点页面, 没有配置时显示说明文字
 */
public class OffLineWebActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.off_line_web);
		((TextView) findViewById(R.id.text_title)).setText("线下网点注册");
		findViewById(R.id.btn_left).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		if (IpApplication.configMap.containsKey("offline_url")
				&& IpApplication.configMap.get("offline_url").getValue() != null) {
			webView.loadUrl(IpApplication.configMap.get("offline_url").getValue());
		} else {
			webView.loadDataWithBaseURL(null, getString(R.string.offline_register_text), "text/html", "utf-8", null);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
