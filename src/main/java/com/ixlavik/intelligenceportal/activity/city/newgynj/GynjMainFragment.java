/*
 * Shows a web portal inside a WebView. The start page comes from IpApplication.configMap under
 * "gynj_home_web_url", with a built-in address as fallback. A custom WebViewClient takes over
 * every link: pages opened from a list page go through WebViewManager, which hands back the
 * WebView now in front, while other pages load in place. Each page start adjusts the right-hand
 * menu and the share icon by URL and real-name state. The back control walks that stack or defers
 * to GynjTabActivity, and the right-hand menu opens a popup with share and "my" entries.
 */
package com.ixlavik.intelligenceportal.activity.city.newgynj;

import android.graphics.Bitmap;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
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
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.BaseFragment;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.WebViewManager;
import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 光影南京主页面
 *
 */
public class GynjMainFragment extends BaseFragment implements View.OnClickListener {
	private String url = "";
	private View v;
	private LayoutInflater mInflater;
	private ImageButton imageRight;
	ImageView imgShare;
	private RelativeLayout layoutLeft;
	RelativeLayout layoutRight;
	private TextView textTitle;
	BaseActivity baseActivity;
	/**
	 * Set in onCreateView and cleared in onDestroyView only if it still points at this fragment.
	 * This way an older fragment cannot wipe a newer one's registration.
	 */
	private static GynjMainFragment instance;
	WebView webView;
	/**
	 * Navigation stack of WebViews. openUrl and goBack return the WebView to show, and that view
	 * replaces the webView field.
	 */
	WebViewManager stack;
	private PopupWindow popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for resources in onPageStarted and for the share button on imgShare clicks.
		baseActivity = (BaseActivity) getActivity();
	}

	public static GynjMainFragment newInstance() {
		return new GynjMainFragment();
	}

	public static GynjMainFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		v = inflater.inflate(R.layout.gynj_main, null);
		if (IpApplication.configMap.containsKey("gynj_home_web_url")) {
			url = IpApplication.configMap.get("gynj_home_web_url").getValue();
		} else {
			url = "http://www.nj.gov.cn/njgov_2014/gointonj/lightnj/index_8269.html?type=home";
		}
		imgShare = (ImageView) v.findViewById(com.dalravia.fangxun.R.id.imgShare);
		layoutLeft = (RelativeLayout) v.findViewById(R.id.btn_left);
		layoutRight = (RelativeLayout) v.findViewById(com.dalravia.fangxun.R.id.btn_right);
		textTitle = (TextView) v.findViewById(R.id.text_title);
		imageRight = (ImageButton) v.findViewById(R.id.img_right_main);
		imageRight.setVisibility(View.VISIBLE);
		webView = (WebView) v.findViewById(R.id.gynj_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		WebViewClient client = new WebViewClient() {
			/*
			 * Give the host application a chance to take over the control when
			 * a new url is about to be loaded in the current WebView.
			 */
			OneapmWebViewClientApi api;

			public boolean shouldOverrideUrlLoading(WebView view,
					final String url) {
				// The helper is built on first use by either callback and is then shared by both.
				if (api == null) {
					api = OneapmWebViewClientApiImpl
							.newApi(WebViewAdapterFactory
									.newWebViewAdapter(view));
				}

				boolean ret = api.shouldOverrideUrlLoading(
						WebViewAdapterFactory.newWebViewAdapter(view), url);
				// This code navigates only when the helper does not claim the URL. From a page
				// whose URL contains "type=list", the target goes on the stack as a new WebView;
				// from any other page it loads in the current one.
				if (ret == false) {
					if (view.getUrl() != null
							&& view.getUrl().contains("type=list")) {
						webView = stack.openUrl(url);
						System.out.println("----shouldOverrideUrlLoading----"
								+ url);
					} else {
						view.loadUrl(url);
					}

				}
				// Always returns true, so the WebView never follows the link on its own. When the
				// helper returns true, nothing is loaded here.
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				if (api == null) {
					api = OneapmWebViewClientApiImpl
							.newApi(WebViewAdapterFactory
									.newWebViewAdapter(view));
				}
				api.onPageFinished(
						WebViewAdapterFactory.newWebViewAdapter(view), url);
				super.onPageFinished(view, url);

			}

			/*
			 * Notify the host application that a page has started loading.
			 */
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The right-hand menu is hidden on list and home pages when the real-name state is
				// anything other than "0". Otherwise it is shown.
				if (!"0".equals(IpApplication.getInstance().getRealNameState())
						&& (url.contains("type=list") || url
								.contains("type=home"))) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}
				// The share icon stays hidden on every page. On the home page with a state other
				// than "0", it is also moved to the right edge, centred vertically, with the right
				// margin dimension.
				if (url.contains("type=home")) {
					imgShare.setVisibility(View.GONE);
					if (!"0".equals(IpApplication.getInstance()
							.getRealNameState())) {
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						lp.addRule(RelativeLayout.CENTER_VERTICAL);
						lp.rightMargin = baseActivity.getResources()
								.getDimensionPixelOffset(com.ixlavik.zxing.client.android.R.dimen.right);
						imgShare.setLayoutParams(lp);
					}

				} else {
					imgShare.setVisibility(View.GONE);
				}
				super.onPageStarted(view, url, favicon);
			}

			/*
			 * Report an error to the host application. These errors are
			 * unrecoverable (i.e. the main resource is unavailable). The errorCode
			 * parameter corresponds to one of the ERROR_* constants.
			 */
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);

			}

		};
		// The manager receives the client together with the first WebView.
		stack = new WebViewManager(webView, client);
		WebView webview = webView;
		WebViewClient webViewClient = client;
		if (!(webview instanceof WebView)) {// OneApm
			webview.setWebViewClient(webViewClient);
		} else {
			WebViewInstrumentation.setWebViewClient(webview,
					webViewClient);
		}
		layoutLeft.setOnClickListener(this);
		layoutRight = (RelativeLayout) v.findViewById(com.dalravia.fangxun.R.id.btn_right);
		layoutRight.setOnClickListener(this);
		// Loads the start page after the client is attached, so onPageStarted sets the menu and
		// icon visibility for it.
		webView.loadUrl(url);
		// Kept for inflating the popup layout in showPopWindow.
		mInflater = inflater;
		textTitle.setText("光影南京");
		imgShare.setOnClickListener(this);
		imgShare.setVisibility(View.GONE);
		return v;
	}

	private void showPopWindow(View view) {
		// Works as a toggle: pressing the menu while the popup is open closes it instead of
		// building another.
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		} else {
			View windowView = mInflater.inflate(R.layout.gynj_popup, null);
			LinearLayout shareLayout = (LinearLayout) windowView
					.findViewById(R.id.gynj_popshare);
			ImageView line = (ImageView) windowView
					.findViewById(R.id.gynj_popline);
			LinearLayout myLayout = (LinearLayout) windowView
					.findViewById(R.id.gynj_popmy);
			// Concatenating with "" turns a null URL into the text "null", so the contains checks
			// below do not fail.
			String loadUrl = "" + webView.getUrl();
			// A real-name state other than "0" hides the "my" entry and its divider. With state
			// "0", the share entry is hidden on home and list pages.
			if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
				line.setVisibility(View.GONE);
				myLayout.setVisibility(View.GONE);
			} else if (loadUrl.contains("type=home")
					|| loadUrl.contains("type=list")) {
				shareLayout.setVisibility(View.GONE);
			}
			shareLayout.setOnClickListener(this);
			myLayout.setOnClickListener(this);
			// The popup is focusable, and with a background drawable set, touches outside it close
			// it.
			popup = new PopupWindow(windowView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popup.setBackgroundDrawable(new PaintDrawable());
			popup.setOutsideTouchable(true);
			int xOffset = 0;
			int yOffset = getActivity().getResources().getDimensionPixelSize(
					R.dimen.gynj_pop_yoff);
			// Shown below the anchor, shifted down by the gynj_pop_yoff dimension.
			popup.showAsDropDown(view, xOffset, yOffset);
		}
	}

	@Override
	public void onPause() {
		// Pauses the WebView currently in front, which stack navigation may have swapped in.
		webView.onPause();
		System.out.println("---onPause--");
		super.onPause();

	}

	@Override
	public void onResume() {
		webView.onResume();
		System.out.println("---onResume--");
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			historyBack();
			break;
		case com.dalravia.fangxun.R.id.imgShare:
			ShareManager.getInstance().initShareButton(baseActivity, "csgynj");
			break;
		case com.dalravia.fangxun.R.id.btn_right:
			showPopWindow(v);
			break;
		case R.id.gynj_popshare:
			// Shares the page in the current WebView, then closes the popup.
			GynjUtil.getInstance(getActivity()).share(webView);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		case R.id.gynj_popmy:
			// Switches the tab activity to its "my" tab, then closes the popup.
			GynjTabActivity.getInstance().changeTab(GynjTabActivity.FRAGMENT_MY);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			break;
		}
	}

	public boolean historyBack() {
		String loadUrl = webView.getUrl();
		// With no URL or on the home page, going back is handed to GynjTabActivity. Otherwise the
		// stack steps back if it can, and nothing happens if it cannot.
		if (loadUrl == null || loadUrl.contains("type=home")) {
			GynjTabActivity.getInstance().historyBack();
		} else {
			if (stack.canNavigateBack()) {
				webView = stack.goBack();
				loadUrl = webView.getUrl();
				// Applies the onPageStarted rule for the right-hand menu to the page now in front.
				if (!"0".equals(IpApplication.getInstance().getRealNameState())
						&& (loadUrl.contains("type=list") || loadUrl
								.contains("type=home"))) {
					layoutRight.setVisibility(View.INVISIBLE);
				} else {
					layoutRight.setVisibility(View.VISIBLE);
				}

			}
		}
		// Always reports the back press as handled, even when no step back was possible.
		return true;
	}

}
