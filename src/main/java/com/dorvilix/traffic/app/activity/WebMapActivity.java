package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.dorvilix.traffic.app.R;
import com.dorvilix.traffic.app.net.NetUtil;

/**
 * 服务端地图页面（MapType：bus 线路、bike 骑行、transf 换乘、drive 驾车、map_type_loc 站点位置、
 * map_type_cheak 站点核对），页面参数即打开本页时的全部 extras。
 */
public class WebMapActivity extends Activity {
	View waitLay;
	WebView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_activity_web_view_map);
		waitLay = findViewById(R.id.wait_lay);
		view = (WebView) findViewById(R.id.webView);
		view.getSettings().setJavaScriptEnabled(true);
		WebViewInstrumentation.setWebViewClient(view, new WebMapActivity$1(this));
		findViewById(R.id.left_btn).setOnClickListener(new WebMapActivity$2(this));
		findViewById(R.id.flush_btn).setOnClickListener(new WebMapActivity$3(this));

		Uri.Builder url = Uri.parse("http://" + NetUtil.IP + "/st/webMap.jsp").buildUpon();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				url.appendQueryParameter(key, String.valueOf(extras.get(key)));
			}
		}
		view.loadUrl(url.build().toString());
	}
}
