/*
 * Fills in and wires up a bottom share and service panel hosted by a BaseActivity. ShareApp must
 * be called with the panel view before anything else. It binds the views, sets the title and an
 * optional image from IpApplication.configMap with resource defaults, makes the web link text
 * clickable, and attaches the click handlers. Taps start sharing through ShareManager, offer a
 * customer service call through a confirm popup anchored on mView, or open one of two feedback
 * screens. One static instance is kept per activity, and the Volley queue for the share image is
 * carried over when that instance is replaced.
 */
package com.ixlavik.intelligenceportal.activity.sharebottom;

import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.setting.SettingFeedbackActivity;
import com.ixlavik.intelligenceportal.activity.setting.news.SettingFeedbackListActivity;
import com.ixlavik.intelligenceportal.activity.webviewload.WebViewMynjActivity;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.config.UserPrefs;
import com.ixlavik.intelligenceportal.net.CacheManager;
import com.ixlavik.intelligenceportal.share.ShareManager;
import com.ixlavik.intelligenceportal.utils.BitmapProcessor;
import com.ixlavik.intelligenceportal.utils.ClickGuard;
import com.ixlavik.intelligenceportal.utils.popup.PopupHelper;
import com.ixlavik.intelligenceportal_gaochun.R;

public class ShareBottom implements View.OnClickListener {
	private LinearLayout linearService;
	private TextView textFeedBack;

	private View mView;

	private TextView share_title;
	ImageView imgShareActivity;
	private TextView textMyNjWeb;

	private RequestQueue requestQueue;
	private RelativeLayout relateApp;
	/**
	 * Shared instance returned by getInstance; it holds the activity it was built for.
	 */
	private static ShareBottom shareBottom;

	final BaseActivity baseActivity;
	PopupWindow serviceTipWindow;
	/**
	 * Relative image path taken from config; showPic appends it to ServerConfig.imageBaseUrl.
	 */
	private String shareBackUrl = "";

	public ShareBottom(BaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	/**
	 * Lazy singleton. A call with another activity replaces the instance with one bound to that
	 * activity, keeping the image request queue. Views are rebound only by ShareApp.
	 */
	public static ShareBottom getInstance(BaseActivity baseActivity) {
		if (shareBottom == null || shareBottom.baseActivity != baseActivity) {
			ShareBottom previous = shareBottom;
			shareBottom = new ShareBottom(baseActivity);
			if (previous != null) {
				shareBottom.requestQueue = previous.requestQueue;
			}
		}
		return shareBottom;

	}

	public void ShareApp(View view, final String from, View mView) {
		// mView serves only as the anchor for the call confirmation popup; view is the panel whose
		// children are looked up.
		this.mView = mView;
		relateApp = (RelativeLayout) view.findViewById(R.id.reservation_share);
		share_title = (TextView) view.findViewById(R.id.share_title);
		textMyNjWeb = (TextView) view.findViewById(R.id.textMyNjWeb);

		imgShareActivity = (ImageView) view
				.findViewById(R.id.imgShareActivity);
		// Must come after the lookups above, because showName writes to textMyNjWeb, share_title
		// and imgShareActivity.
		showName();
		// 分享应用
		relateApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// isRapidPost drops rapid repeat taps, so sharing starts once.
				if (!ClickGuard.isRapidPost()) {
					ShareManager.getInstance().initShare(baseActivity, from);
				}
			}
		});

		linearService = (LinearLayout) view.findViewById(R.id.linearService);

		String mynj_web_value_defult = baseActivity.getResources().getString(
				R.string.mynj_web);
		String mynj_web_value = mynj_web_value_defult;
		// A configured key_mynj_web value replaces the string resource only when it is non-empty.
		if (IpApplication.configMap.containsKey("key_mynj_web")
				&& !"".equals(IpApplication.configMap.get("key_mynj_web")
						.getValue())) {
			mynj_web_value = IpApplication.configMap.get("key_mynj_web")
					.getValue();
		}
		showLine(mynj_web_value, textMyNjWeb);

		textFeedBack = (TextView) view.findViewById(R.id.textFeedBack);

		linearService.setOnClickListener(this);
		textFeedBack.setOnClickListener(this);
	}

	private void showName() {
		String share_title_defult;
		// The gaochun and pukou variants use their own title and hide the web link; every other
		// build uses the default title and shows the link.
		if (IpApplication.getInstance().isGaoChun()) {
			share_title_defult = baseActivity.getResources().getString(R.string.share_title_gaochun);
			textMyNjWeb.setVisibility(View.GONE);
		}else if(IpApplication.getInstance().isPuKou()){
			share_title_defult = baseActivity.getResources().getString(R.string.share_title_pukou);
			textMyNjWeb.setVisibility(View.GONE);
		}else{
			share_title_defult = baseActivity.getResources().getString(
					com.galnovik.android.melridex.R.string.share_title);
			textMyNjWeb.setVisibility(View.VISIBLE);
		}
		String share_title_value = share_title_defult;
		// The mynj_share_word config value overrides the title only when it is present and
		// non-empty.
		if (IpApplication.configMap != null
				&& IpApplication.configMap.containsKey("mynj_share_word")
				&& !"".equals(IpApplication.configMap
						.get("mynj_share_word").getValue())) {
			share_title_value = IpApplication.configMap.get(
					"mynj_share_word").getValue();
		}
		share_title.setText(share_title_value);
		// 图片
		if (IpApplication.configMap != null
				&& IpApplication.configMap
						.containsKey("mynj_share_img_url")
				&& IpApplication.configMap.get("mynj_share_img_url")
						.getValue() != null
				&& !"".equals(IpApplication.configMap.get(
						"mynj_share_img_url").getValue())) {
			// The image is shown and loaded only when mynj_share_img_url is present, non-null and
			// non-empty; otherwise the view is hidden.
			shareBackUrl = IpApplication.configMap.get(
					"mynj_share_img_url").getValue();
			imgShareActivity.setVisibility(View.VISIBLE);
			showPic();
		} else {
			imgShareActivity.setVisibility(View.GONE);
		}
	}

	private void showLine(final String s, TextView text) {
		// Makes the whole text one clickable, coloured span that opens WebViewMynjActivity with
		// the text itself as the URL.
		SpannableString sp = new SpannableString(s);
		sp.setSpan(new IntentSpan(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(baseActivity,
						WebViewMynjActivity.class);
				intent.putExtra("WEBVIEW_TITLE", "我的南京");
				intent.putExtra("WEBVIEW_KEY",
						"key_mynj_web");
				intent.putExtra("WEBVIEW_URL",
						(s.contains("http://") || s.contains("https://")) ? s : "http://" + s);
				baseActivity.startActivity(intent);
			}
		}), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(
				new ForegroundColorSpan(baseActivity.getResources().getColor(
						R.color.color_9)), 0, s.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// LinkMovementMethod is needed for taps on a ClickableSpan to reach IntentSpan.onClick.
		text.setMovementMethod(LinkMovementMethod.getInstance());
		text.setText(sp);
	}

	/**
	 * 显示确认取消对话框
	 * 
	 * @param tip
	 */
	private void showConfirmDialog(String tip) {
		serviceTipWindow = PopupHelper.getInstance().showTwoButtonTip(
				baseActivity, tip, "确定", " 取消",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The confirm button closes the popup, sets UserPrefs.leavingForOtherApp,
						// and starts an ACTION_CALL intent to the number in
						// R.string.service_call_num.
						serviceTipWindow.dismiss();
						UserPrefs.leavingForOtherApp = true;
						Intent intent = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ baseActivity.getResources()
												.getString(
														R.string.service_call_num))); // 拨打电话
						baseActivity.startActivity(intent);
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						serviceTipWindow.dismiss();
					}
				});
		// Shown centred over mView, so ShareApp must have run first.
		serviceTipWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (!ClickGuard.isRapidPost()) {
			switch (v.getId()) {
			case R.id.linearService:
				showConfirmDialog(baseActivity.getResources().getString(
						R.string.service_call_dial));
				break;
			case R.id.textFeedBack:
				// A real-name state of "0" opens the feedback list; any other value, including
				// null, opens the feedback form.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					Intent intent = new Intent(baseActivity,
							SettingFeedbackListActivity.class);
					baseActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(baseActivity,
							SettingFeedbackActivity.class);
					baseActivity.startActivity(intent);
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 图片展示
	 */
	private void showPic() {
		// The Volley queue is created on first use and then reused.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(baseActivity.getApplicationContext());
		}
		if (requestQueue != null) {
			// ImageLoader checks the bitmap cache from CacheManager before it uses the request
			// queue.
			ImageLoader imageLoader = new ImageLoader(requestQueue,
					CacheManager.getBitmapCacheInstance());
			imageLoader.get(ServerConfig.imageBaseUrl + shareBackUrl,
					new ImageLoader.ImageListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(
								ImageLoader.ImageContainer response,
								boolean isSame) {
							// Volley may first call onResponse with a null bitmap while the
							// request is pending. Only a real bitmap is run through
							// BitmapProcessor and shown.
							if (response.getBitmap() != null) {
								imgShareActivity.setImageBitmap(BitmapProcessor
										.getInstance(baseActivity).process(
												response.getBitmap()));
							}
						}
					});
		}
	}

	/**
	 * Adapts a View.OnClickListener to a ClickableSpan, so showLine can hand span clicks to an
	 * ordinary listener.
	 */
	public class IntentSpan extends ClickableSpan {

		private final View.OnClickListener listener;

		public IntentSpan(View.OnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View widget) {
			listener.onClick(widget);
		}

	}

}
