package com.dalravia.fangxun;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;

/**
 * 路段360°全景页面（extra "url"），标题为路名
 */
public class ShowDetail360Activity extends BaseFragmentActivty {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_realtime_roadstatus_show_360);
		((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("roadname"));
		findViewById(R.id.img_close).setOnClickListener(new CloseClickListener(this));
		WebView webView = (WebView) findViewById(R.id.webView360);
		webView.getSettings().setJavaScriptEnabled(true);
		WebViewInstrumentation.setWebChromeClient(webView, new Detail360ChromeClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
