package com.dorvilix.traffic.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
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
		WebViewInstrumentation.setWebViewClient(view, new MapWebViewClient(this));
		findViewById(R.id.left_btn).setOnClickListener(new BackClickListener(this));
		findViewById(R.id.flush_btn).setOnClickListener(new RefreshClickListener(this));

		Uri.Builder url = Uri.parse("http://" + NetUtil.IP + "/st/webMap.jsp").buildUpon();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				url.appendQueryParameter(key, String.valueOf(extras.get(key)));
			}
		}
		view.loadUrl(url.build().toString());
	}

	static class MapWebViewClient extends WebViewClient {
		/**
		 * Created on the first WebView callback and reused after that. A new WebView adapter is still
		 * built on each call.
		 */
		private OneapmWebViewClientApi api;
		final WebMapActivity activity;
		MapWebViewClient(WebMapActivity mapActivity) {
			activity = mapActivity;
		}

		public boolean shouldOverrideUrlLoading(WebView webView,
				String url) {
			if (api == null)
				api = OneapmWebViewClientApiImpl
						.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
			// If the monitoring API handles the URL, loading stops here. Otherwise the default
			// WebViewClient handling applies.
			if (api.shouldOverrideUrlLoading(
					WebViewAdapterFactory.newWebViewAdapter(webView),
					url))
				return true;
			return super.shouldOverrideUrlLoading(webView, url);
		}

		public void onPageFinished(WebView webView,
				String url) {
			if (api == null)
				api = OneapmWebViewClientApiImpl
						.newApi(WebViewAdapterFactory.newWebViewAdapter(webView));
			api.onPageFinished(
					WebViewAdapterFactory.newWebViewAdapter(webView),
					url);
			// The loading overlay is hidden after the monitoring hook has seen the finished page.
			activity.waitLay.setVisibility(View.GONE);
		}
	}

	static class BackClickListener implements View.OnClickListener {
		final WebMapActivity activity;
		BackClickListener(WebMapActivity mapActivity) {
			activity = mapActivity;
		}

		public void onClick(View view) {
			// Closes the map, then broadcasts the flush_line_detail action to any registered
			// receivers.
			activity.finish();
			Intent intent = new Intent();
			intent.setAction("flush_line_detail");
			activity.sendBroadcast(intent);
		}
	}

	static class RefreshClickListener implements View.OnClickListener {
		final WebMapActivity activity;
		RefreshClickListener(WebMapActivity mapActivity) {
			activity = mapActivity;
		}

		public void onClick(View view) {
			// Reloads the activity's WebView in place.
			activity.view.reload();
		}
	}
}
