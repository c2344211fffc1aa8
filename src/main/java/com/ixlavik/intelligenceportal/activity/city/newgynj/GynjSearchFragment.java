/*
 * Shows the search page in a WebView, with the same page-stack handling as the My tab plus a
 * drop-down menu on the right button. onCreateView picks the start address from config or a
 * built-in default, installs the WebViewClient, creates the WebViewManager stack and loads the
 * page. Links followed from the search page (a URL containing "type=search") open through stack,
 * and other pages load links in place. historyBack walks back through stack before handing back
 * handling to the tab activity. The right button is hidden on the search page unless the real-name
 * state is "0". Its menu offers sharing the current page and switching to the My tab, each shown
 * only under its own condition.
 */
package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

public class GynjSearchFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onCreateView and cleared in onDestroyView only if it still points at this fragment,
	 * so it is null while no search view exists. The tab activity calls historyBack on it when
	 * back is pressed on the search tab.
	 */
	private static GynjSearchFragment instance;

	private View rootView;
	/**
	 * Kept so showPopWindow can inflate the menu long after onCreateView returns.
	 */
	private LayoutInflater mInflater;

	private RelativeLayout layoutLeft;
	private TextView textTitle;
	private ImageButton imageRight;

	WebView webView;

	private String url = "";

	public static GynjSearchFragment newInstance() {
		return new GynjSearchFragment();
	}

	public static GynjSearchFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater mInflater,
			ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		this.mInflater = mInflater;
		rootView = mInflater.inflate(R.layout.gynj_search, null);

		if (IpApplication.configMap.containsKey("gynj_search_web_url")) {
			// The configured search address is used as it is, with no user id appended.
			url = IpApplication.configMap.get("gynj_search_web_url").getValue();
		} else {
			url = "http://portal.example:8081/12345/gynjApp/searchResult.jsp?type=search";
		}

		layoutLeft = (RelativeLayout) rootView.findViewById(R.id.btn_left);
		layoutRight = (RelativeLayout) rootView.findViewById(com.dalravia.fangxun.R.id.btn_right);
		textTitle = (TextView) rootView.findViewById(R.id.text_title);
		imageRight = (ImageButton) rootView
				.findViewById(R.id.img_right_main);
		imageRight.setVisibility(View.VISIBLE);

		webView = (WebView) rootView.findViewById(R.id.gynj_web);
		webView.getSettings().setJavaScriptEnabled(true);
		WebViewClient webViewClient = new WebViewClient() {
			private OneapmWebViewClientApi api;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String url) {
				if(api == null){
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				// A link clicked on the search page opens through stack and replaces webView with
				// the view it returns; any other page loads the link in place. Returning true
				// always stops the WebView's own loading.
				if (!api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view),url)) {
						if (view.getUrl() != null && view.getUrl().contains("type=search")) {
								webView = stack.openUrl(url);
						} else {
								view.loadUrl(url);
						}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view,final String url) {
				if(api == null){
						api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}

				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),url);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				// The right button is hidden only when the state is not "0" and the page is the
				// search page. Example: state "1" with a URL containing type=search gives
				// INVISIBLE; state "0" with the same URL gives VISIBLE.
				if (!"0".equals(IpApplication.getInstance()
						.getRealNameState()) && url.contains("type=search")) {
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

		if(!(webView instanceof  WebView)){
			webView.setWebViewClient(webViewClient);
		}else{
			WebViewInstrumentation.setWebViewClient(webView,webViewClient);
		}

		// Must be created before the first link click, which calls stack.openUrl.
		stack = new WebViewManager(webView, webViewClient);
		
		layoutLeft.setOnClickListener(this);
		layoutRight.setOnClickListener(this);

		webView.loadUrl(url);
		textTitle.setText("搜索");

		return rootView;
	}

	@Override
	public void onPause() {
		// Forwards the fragment's pause and resume to webView, so the page's own processing pauses
		// and resumes along with the screen.
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		webView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroyView();
	}

	@Override
	public void refresh() {
		if (webView != null) {
			System.out.println("------refresh----");
			webView.loadUrl(url);
		}
		super.refresh();
	}

	public boolean historyBack() {
		String url = webView.getUrl();
		// A null URL or the search page means no in-tab history, so the activity takes over, and
		// from the search tab it returns to the main tab.
		if (url == null || url.contains("type=search")) {
			GynjTabActivity.getInstance().historyBack();
		} else {

			if (stack.canNavigateBack()) {
				webView = stack.goBack();
				// url1 is the page now shown after going back. The same real-name rule as
				// onPageStarted then decides the right button's visibility.
				String url1 = webView.getUrl();
				if (!"0".equals(IpApplication.getInstance()
						.getRealNameState()) && url1.contains("type=search")) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}
			}

		}

		return true;
	}

	private void showPopWindow(View parent) {
		// Tapping the right button while the menu is open closes it instead of reopening it.
		// Otherwise a new PopupWindow is built on every tap.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
			return;
		} else {
			View view = mInflater.inflate(R.layout.gynj_popup, null);
			LinearLayout layoutShare = (LinearLayout) view
					.findViewById(R.id.gynj_popshare);
			ImageView imageLine = (ImageView) view
					.findViewById(R.id.gynj_popline);
			LinearLayout layoutMy = (LinearLayout) view
					.findViewById(R.id.gynj_popmy);

			// Unless the real-name state is "0", the My entry and its divider are removed.
			if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
				imageLine.setVisibility(View.GONE);
				layoutMy.setVisibility(View.GONE);
			}

			// Appending "" turns a null URL into the text "null", so contains never throws. Share
			// is hidden only when the current page is the search page; for example, a null URL
			// leaves share visible.
			if ((webView.getUrl() + "").contains("type=search")) {
				layoutShare.setVisibility(View.GONE);
			}

			layoutShare.setOnClickListener(this);
			layoutMy.setOnClickListener(this);

			// Focusable popup whose background drawable, together with setOutsideTouchable, lets a
			// touch outside the menu close it.
			popup = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new PaintDrawable());
			popup.setOutsideTouchable(true);
			// Drops below the right button, shifted down by the gynj_pop_yoff dimension in pixels.
			popup.showAsDropDown(parent, 0, getActivity().getResources()
					.getDimensionPixelSize(R.dimen.gynj_pop_yoff));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			historyBack();
			break;
		case com.dalravia.fangxun.R.id.btn_right:
			showPopWindow(layoutRight);
			break;
		// Menu entries use this same listener; each acts first and then closes the popup if it is
		// still showing.
		case R.id.gynj_popshare:
			GynjUtil.getInstance(getActivity()).share(webView);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.gynj_popmy:
			// The activity puts a new My fragment into its area, so that tab starts from its own
			// start page.
			GynjTabActivity.getInstance().changeTab(GynjTabActivity.FRAGMENT_MY);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		}
	}

	WebViewManager stack;

	RelativeLayout layoutRight;

	private PopupWindow popup;

}
