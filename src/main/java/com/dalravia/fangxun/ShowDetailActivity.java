package com.dalravia.fangxun;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.dalravia.utils.THGlobal;

/**
 * 路段详情：路况服务器按所选路段（MainActivity传来的路名、方向、状态、位置等）生成的页面；
 * 全景链接在ShowDetail360Activity中打开
 */
public class ShowDetailActivity extends BaseFragmentActivty {

	String m_currRoadName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_realtime_roadstatus_show_detail);
		m_currRoadName = getIntent().getStringExtra("roadname");
		((TextView) findViewById(R.id.text_title)).setText(m_currRoadName);
		findViewById(R.id.btn_left).setOnClickListener(new FinishClickListener(this));
		Uri.Builder url = Uri.parse(THGlobal.ROAD_SERVER + "/SSLKTest//DataInterface/RoadDetail").buildUpon();
		for (String key : new String[] { "roadname", "subname", "direction", "recordtime", "roadstatus", "lat", "lng",
				"deviceid", "userid", "operlat", "operlng" }) {
			String value = getIntent().getStringExtra(key);
			url.appendQueryParameter(key, value == null ? "" : value);
		}
		WebView webView = (WebView) findViewById(R.id.webViewDetail);
		webView.getSettings().setJavaScriptEnabled(true);
		WebViewInstrumentation.setWebViewClient(webView, new DetailWebViewClient(this));
		WebViewInstrumentation.setWebChromeClient(webView, new DetailChromeClient(this));
		webView.loadUrl(url.build().toString());
	}
}
