/*
 * Shows a web page from the "url" extra in a WebView with a title bar and refresh, back and share
 * buttons. Clicked links go through the WebViewClient: URLs ending in "type=tab" load in the same
 * view, and any other URL is handed to WebViewManager, whose returned view replaces the webView
 * field so that refresh and back act on it. Each page start runs getData, which uses the URL's
 * last path segment to decide whether the page can be shared. For a shareable page it fetches the
 * title and body text on a background thread, and the share button uses them.
 */
package com.ixlavik.intelligenceportal.activity.city;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.WebViewManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NJZXWebActivity extends BaseActivity {
	WebView webView;
	WebViewManager stack;

	private String title;

	private String mUrl;

	private RelativeLayout butRefresh;
	private RelativeLayout butBack;
	private TextView textTitle;

	RelativeLayout no_tip;

	RelativeLayout waitLay;
	private ImageView imgShare;
	String[] spTitle;
	String userUrl;
	String userContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_web_new);

		// The url extra is loaded as given, but the title falls back to "智能语音" when its extra is
		// missing or empty.
		mUrl = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		if (title == null || title.equals("")) {
			title = "智能语音";
		}

		imgShare = (ImageView) findViewById(com.dalravia.fangxun.R.id.imgShare);

		webView = (WebView) findViewById(R.id.voice_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebViewClient webClient = new WebViewClient() {

			// Created lazily from the first view that reaches a callback, then reused for every
			// later page handled by this client.
			private OneapmWebViewClientApi api;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(api == null) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				// Every branch returns true, so the WebView never loads a clicked URL by itself.
				// The adapter takes it, or a tab URL is loaded into the same view, or the manager
				// supplies the view that becomes webView.
				if (api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url)) {
					return true; // Let adapter handler action
				}else{
					if (!url.endsWith("type=tab")) {
						webView = stack.createWebView(url);
					} else {
						view.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (null == api) {
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
				// Hides the loading overlay; only onCreate and the refresh button show it again.
				waitLay.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Runs on every page start, including pages reached by links, so the share icon
				// and share data are reset per page.
				getData(url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Replaces the page with the no-network tip; the refresh button hides the tip
				// again and reloads.
				no_tip.setVisibility(View.VISIBLE);
				waitLay.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		};
		
		if (!(webView instanceof WebView)) {
			webView.setWebViewClient(webClient);
		} else {
			WebViewInstrumentation.setWebViewClient(webView, webClient);
		}
		
		// The manager receives the first view and this same client; the link handler and
		// historyBack get the current view back from it.
		this.stack = new WebViewManager(webView, webClient);

		webView.loadUrl(mUrl);

		butRefresh = (RelativeLayout) findViewById(R.id.btn_refresh);
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		waitLay = (RelativeLayout) findViewById(R.id.wait_lay);

		waitLay.setVisibility(View.VISIBLE);

		butRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 访问网页
				no_tip.setVisibility(View.GONE);
				webView.reload();
				waitLay.setVisibility(View.VISIBLE);
			}
		});

		butBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				historyBack();
			}
		});

		textTitle.setText(title);

		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// spTitle stays null until getData's fetch succeeds, so a tap before then does
				// nothing. Only the first space-separated word of the page title is shared.
				if (spTitle != null) {
					ShareManager.getInstance().initShareWithExtras(NJZXWebActivity.this, "csbmtsweb", spTitle[0], userContent, userUrl);
				}
			}
		});
	}

	final void historyBack() {
		// A URL ending in "type=tab" counts as a top-level page, so back from it closes the
		// activity even when the manager could still step back.
		if (stack.canNavigateBack() && !webView.getUrl().endsWith("type=tab")) {
			imgShare.setVisibility(View.GONE);
			webView = stack.goBack();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		historyBack();
		return;

	}

	final void getData(final String url) {
		String[] ss = url.split(".html")[0].split("/");
		if (ss[ss.length - 1].split("_").length != 3) {
			imgShare.setVisibility(View.GONE);
		}
		else {
			imgShare.setVisibility(View.VISIBLE);
			// The page is fetched off the main thread. The share fields are written only after a
			// successful fetch; until then (or after an IOException) the title is null and share
			// does nothing, rather than share the previous page.
			spTitle = null;
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Document doc = Jsoup.connect(url).get();
						String content = doc.select(".main_title, #main_title").text();
						String userMain = doc.select(".main_content, #main_content").text();
						spTitle = content.split(" ");
						// The share text is capped at 40 characters: a 100-character body yields
						// its first 40, and a shorter one is kept whole.
						userContent = (userMain.length() > 40 ? userMain.substring(0, 40) : userMain);
						userUrl = url;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
