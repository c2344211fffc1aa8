/*
 * Shows the current user's photo page in a WebView, under a title bar with a back button and a
 * share button. onCreateView builds the start address from a config entry, or a built-in default,
 * followed by the user id. It then installs a WebViewClient, hands the WebView and client to a
 * WebViewManager kept in stack, and loads the page. Links followed from the list page (a URL
 * containing "type=mine") open through stack, and links on other pages load in place. historyBack
 * walks back through stack, and once on the list page it hands back handling to the tab activity.
 * The share button is hidden while the list page is shown.
 */
package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.utils.WebViewManager;
import com.ixlavik.intelligenceportal_gaochun.R;

public class GynjMyFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this fragment, so
	 * destroying an older fragment does not wipe a newer one's registration. The tab activity uses
	 * it to route back presses on the My tab.
	 */
	private static GynjMyFragment instance;

	private View rootView;

	private RelativeLayout layoutLeft;
	private TextView textTitle;
	private ImageButton imageRight;

	WebView webView;

	/**
	 * Start page, built in onCreateView and loaded again by refresh.
	 */
	private String url = "";

	public static GynjMyFragment newInstance() {
		return new GynjMyFragment();
	}

	public static GynjMyFragment getInstance() {
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gynj_my, null);

		// The configured value is a prefix with the user id appended directly, so, like the
		// built-in default ending in "userId=", it must end where the id belongs.
		if (IpApplication.configMap.containsKey("gynj_mine_web_url")) {
			url = IpApplication.configMap.get("gynj_mine_web_url").getValue()
					+ IpApplication.getInstance().getUserId_2();
		} else {
			url = "http://portal.example:8081/12345/gynjApp/myPhoto.jsp?type=mine&userId="
					+ IpApplication.getInstance().getUserId_2();
		}

		layoutLeft = (RelativeLayout) rootView.findViewById(R.id.btn_left);
		layoutRight = (RelativeLayout) rootView.findViewById(com.dalravia.fangxun.R.id.btn_right);
		textTitle = (TextView) rootView.findViewById(R.id.text_title);
		imageRight = (ImageButton) rootView
				.findViewById(com.dalravia.fangxun.R.id.img_right);

		textTitle.setText("我的摄影");

		layoutLeft.setOnClickListener(this);
		layoutRight.setOnClickListener(this);

		imageRight = (ImageButton) rootView
				.findViewById(R.id.img_right_share);
		imageRight.setVisibility(View.VISIBLE);

		webView = (WebView) rootView.findViewById(R.id.gynj_web);
		webView.getSettings().setJavaScriptEnabled(true);

		WebViewClient webViewClient =  new WebViewClient() {

			// Created lazily in whichever callback runs first, because building it needs the
			// WebView passed to that callback.
			private OneapmWebViewClientApi api;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
					if(api == null){
						api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
					}

					// Only when the monitoring API does not take the URL: a link clicked on the
					// list page goes through stack, and any other page loads the link in the same
					// view. Returning true in every case keeps the WebView from loading the URL
					// itself.
					if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view),url)) {
							if (view.getUrl() != null && view.getUrl().contains("type=mine")) {
									// webView now refers to the view stack returns, so share,
									// refresh and historyBack act on that view rather than the
									// first one.
									webView = stack.openUrl(url);
							} else {
									view.loadUrl(url);
							}
					}
					return true;
			}

			@Override
			public void onPageFinished(WebView view, final String url) {
					if(api == null){
							api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
					}

					api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),url);

					super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Hides the share button on the list page and shows it on every other page;
				// historyBack repeats this check after going back.
				if (url.contains("type=mine")) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};

		if(!(webView instanceof WebView)){
			webView.setWebViewClient(webViewClient);
		}else{
			WebViewInstrumentation.setWebViewClient(webView,webViewClient);
		}

		// stack must exist before the first link click, since shouldOverrideUrlLoading calls it.
		stack = new WebViewManager(webView, webViewClient);

		webView.loadUrl(url);

		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			historyBack();
			break;
		case com.dalravia.fangxun.R.id.btn_right:
			GynjUtil.getInstance(getActivity()).share(webView);
			break;
		}
	}

	@Override
	public void refresh() {
		if (webView != null) {
			webView.loadUrl(url);
		}
		super.refresh();
	}

	public boolean historyBack() {
		String url = webView.getUrl();
		// A null URL (nothing loaded yet) or the list page leaves nothing to go back to inside
		// this tab. The activity then handles it, and from the My tab it switches to the main tab.
		if (url == null || url.contains("type=mine")) {
			GynjTabActivity.getInstance().historyBack();
		} else {
			// If stack cannot go back, nothing changes, but true is still returned.
			if (stack.canNavigateBack()) {
				webView = stack.goBack();
				if (webView.getUrl().contains("type=mine")) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}
			}

		}

		return true;
	}

	WebViewManager stack;

	RelativeLayout layoutRight;
}
