/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, with a
 * non-cancellable loading dialog until the page is ready. Before any address reaches the WebView,
 * exists() checks it with a GET request on a worker thread. myHandler then loads it on the main
 * thread only on an HTTP 200 reply; otherwise it dismisses the dialog and shows an error toast.
 * Links tapped in the page go through the same check, except tel: links, which are handed to a
 * view intent. The back key and the left header button step back through WebView history before
 * finishing the activity.
 */
package com.dalravia.fangxun;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.HttpInstrumentation;
import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.dalravia.fangxun.fragment.FangxunBaiduMapActivity;
import com.dalravia.net.MyDataService;
import com.dalravia.utils.SystemUtils;
import com.dalravia.utils.TispToastFactory;
import com.dalravia.weight.dialog.LoadOnDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class DalraviaWebViewActivity extends BaseFragmentActivty {

	private RelativeLayout btn_left;
	private LoadOnDialog loadDialog;
	/**
	 * Stays empty when the intent has no extras; in that case it is still passed to exists() if
	 * the network is up.
	 */
	private String url = "";
	TextView text_title;
	private ImageView img_dalravia_fangxun_top;// 点击跳转查询防汛的地图
	/**
	 * Read from the "type" extra; it decides whether the map icon is shown and is forwarded to the
	 * map activity.
	 */
	String type;
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dalravia_fangxun_data_monitor_fragment);
		initView();
	}

	private void initView() {

		// The loading dialog cannot be cancelled by the user; it is dismissed when a page
		// finishes loading, when there are no extras, or when the page cannot be loaded.
		loadDialog = new LoadOnDialog(this,
				R.layout.dalravia_fangxun_view_tips_loading);
		loadDialog.setCancelable(false);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.show();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			Log.i("CESHI", "web===========url===" + url);
			MyDataService.showURL(this, url);
			type = bundle.getString("type");
		} else {
			loadDialog.dismiss();
			Toast.makeText(DalraviaWebViewActivity.this, "网站地址加载失败!",
					Toast.LENGTH_SHORT).show();
			finish();
			// Build.VERSION.SDK is a string, so it is parsed before comparing;
			// overridePendingTransition exists from API level 5.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		}

		text_title = (TextView) findViewById(R.id.text_title);

		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		img_dalravia_fangxun_top = (ImageView) findViewById(R.id.img_dalravia_fangxun_top);
		img_dalravia_fangxun_top
				.setBackgroundResource(R.drawable.dalravia_fangxun_20);

		// Only these four values show the icon: "rain" makes it visible, while "weather" or a
		// missing type hides it.
		if (!TextUtils.isEmpty(type)) {// 不为空
			if (type.equals("rain") || type.equals("water")
					|| type.equals("flood") || type.equals("material")) {
				img_dalravia_fangxun_top.setVisibility(View.VISIBLE);
			} else {
				img_dalravia_fangxun_top.setVisibility(View.GONE);
			}
		} else {
			img_dalravia_fangxun_top.setVisibility(View.GONE);
		}
		// 点击跳转地图
		((RelativeLayout) findViewById(R.id.ll_dalravia_fangxun_top))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The network is checked at tap time, not creation time, so the icon
						// reacts to the current connection state.
						boolean network = SystemUtils
								.checkNetWorkStatus(DalraviaWebViewActivity.this);
						if (network) {
							Intent intent = new Intent(
									DalraviaWebViewActivity.this,
									FangxunBaiduMapActivity.class);
							intent.putExtra("type", type);
							startActivityForResult(intent, 100);
							if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
								overridePendingTransition(
										android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						} else {
							Toast.makeText(DalraviaWebViewActivity.this,
									R.string.show_msg_no_network,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same back behaviour as onKeyDown, so the header button and the hardware key
				// agree.
				if (webView != null && webView.canGoBack()) {
					// 能够返回
					webView.goBack();
				} else {
					finish();
					if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Without a network no page will ever finish, so the dialog must be dismissed here or it
		// would stay up.
		boolean network = SystemUtils.checkNetWorkStatus(this);
		if (network) {
			this.exists(url);
		} else {
			loadDialog.dismiss();
			TispToastFactory.getToast(this, getString(R.string.show_msg_no_network))
					.show();
		}

		// Setting the clients after exists() has started still comes before the load.
		// handleMessage runs on this main thread, so it can only run once initView has returned.
		WebViewInstrumentation.setWebViewClient(webView, new HelloWebViewClient());

		WebViewInstrumentation.setWebChromeClient(webView, new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin,
					GeolocationPermissions.Callback callback) {
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The header shows the loaded page's own title instead of a fixed caption.
				text_title.setText(title);
				Log.i("TAG", "title:" + title);

				Log.i("TAG", "view:" + view.getId());
			}
		});
	}

	private class HelloWebViewClient extends WebViewClient {

		// 重写了WebViewClient的shouldOverrideUrlLoading方法，返回true，说明该方法自己处理点击链接的返回结果
		// 返回false，说明由webView来处理点击链接结果
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// The instrumentation api is created lazily by whichever callback comes first and then
			// shared by both callbacks.
			if (api == null) {
				api = OneapmWebViewClientApiImpl
						.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			if (api.shouldOverrideUrlLoading(
					WebViewAdapterFactory.newWebViewAdapter(view), url)) {
				return true;
			}
			// tel: links leave the WebView through an ACTION_VIEW intent. Any other link is
			// re-checked and only loaded through myHandler after an HTTP 200.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			} else {
				boolean network = SystemUtils
						.checkNetWorkStatus(DalraviaWebViewActivity.this);
				if (network) {
					exists(url);
				} else {
					TispToastFactory.getToast(DalraviaWebViewActivity.this,
							getString(R.string.show_msg_no_network)).show();
				}
			}
			// Returning true in every branch means the WebView never follows a link by itself;
			// navigation happens only through loadUrl in myHandler.
			return true;
		}
		private OneapmWebViewClientApi api;

		@Override
		public void onPageFinished(WebView view, String url) {
			if (api == null) {
				api = OneapmWebViewClientApiImpl
						.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
			}
			api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view),
					url);
			// Each finished page, including back navigations, dismisses the loading dialog.
			loadDialog.dismiss();
			super.onPageFinished(view, url);
		}

	}

	/**
	 * 重写onKeyDown 监听返回键，进行页面跳转的回退
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the back key is consumed here; all other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// 判断是否有上一个页面
			boolean b = this.webView != null && this.webView.canGoBack();
			if (b) {
				// 能够返回
				this.webView.goBack();
			} else {
				finish();
				if (Integer.valueOf(android.os.Build.VERSION.SDK) >= 5) {
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	 /**
     * 在子线程中判断url地址是否存在，结果通过myHandler交给主线程
     *
     * @param urlName
     */
	public void exists(final String urlName) {
		// 耗时操作子线程
		new Thread() {
			// 当前线程任务
			public void run() {
				HttpURLConnection conn=null;
				boolean isConnected=false;
				try {
					// This setting is static, so it affects every HttpURLConnection in the
					// process. A 301 or 302 reply is then reported as is instead of being
					// followed, so a redirecting address counts as unreachable.
					HttpURLConnection.setFollowRedirects(false);// 设定 URL 是否应该自动执行
																// HTTP 重定向。
					URL url = new URL(urlName);
					conn = (HttpURLConnection) HttpInstrumentation.openConnection(url
							.openConnection());
					conn.setRequestMethod("GET");
					// getResponseCode sends the request. A malformed address or a failed
					// connection throws, is caught, and leaves isConnected false.
					int response = conn.getResponseCode();
					System.out.println(">>>>>>>>>>>>>>>> " + response
							+ " <<<<<<<<<<<<<<<<<<");
					// Only exactly 200 passes: a 204 or a 404 both lead to the error toast.
					isConnected = (response == HttpURLConnection.HTTP_OK);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The connection is released whether the check succeeded or threw.
					if (conn != null) {
						conn.disconnect();
					}
				}
                //生成一个消息对象，用于与UI线程之间的交互
                Message message=new Message();
                //创建自定义对象，用于封装数据
                MsgData data=new MsgData();
                //请求的地址
                data.url=urlName;
                //地址是否有效标记
                data.istrue=isConnected;
                //携带数据
                message.obj=data;
                //发送消息    主线程
                myHandler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * A Handler built without a Looper binds to the thread that creates it, here the main thread
	 * during activity construction. As a result, the WebView and the dialog are touched only on
	 * the main thread, even though messages come from the worker.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			MsgData data=(MsgData) msg.obj;
			if(data.istrue){
				// The dialog stays up after a successful check; onPageFinished dismisses it once
				// the page has loaded.
				if(webView!=null){
					webView.loadUrl(data.url);
				}
			}else{
				loadDialog.dismiss();
				Toast.makeText(DalraviaWebViewActivity.this, R.string.show_msg_error_network, Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	//自定义消息对象类
	class MsgData{
		//webview中加载的地址
		String url;
		//地址是否可连接（可用）
		boolean istrue;
	}

}
