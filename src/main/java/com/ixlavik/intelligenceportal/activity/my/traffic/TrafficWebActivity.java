/*
 * Runs a traffic-fine payment page in a WebView and returns its outcome to the calling activity.
 * On creation it sends an encrypted config request with code 308. When the answer arrives,
 * onPostHandle picks the payment address: trafficFee_url from the fresh list on success, from the
 * app-wide config on failure, and PAY_URL if the key is absent. It then POSTs the trafficFee
 * intent extra to that address. The page finishes the activity with RESULT_OK through the payfine
 * script object. Leaving any other way asks for confirmation, unless the current URL already shows
 * result=success.
 */
package com.ixlavik.intelligenceportal.activity.my.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.webview.WebViewInstrumentation;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApi;
import com.blueware.agent.android.util.performance.OneapmWebViewClientApiImpl;
import com.blueware.agent.android.util.performance.WebViewAdapterFactory;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.ixlavik.intelligenceportal.model.city.config.Config;
import com.ixlavik.intelligenceportal.model.city.config.ConfigList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.Map;

public class TrafficWebActivity extends BaseActivity
{
	private TextView textTitle;// 标题
	private RelativeLayout butRefresh, butBack;
	WebView webView;
	RelativeLayout no_tip;
	/** 网络请求 */
	private HttpRequestManager http;

	/** 违章代缴页面：系统属性 trafficfee.url，默认为原地址 */
	private static final String PAY_URL = System.getProperty("trafficfee.url",
			"http://che.jtonline.cn/index.php?app=payfine");
	/**
	 * trafficFee holds the intent extra that loadUrl sends as the POST body.
	 */
	private String url, trafficFee, title;

	/**
	 * Kept in a field so the dialog's cancel button can dismiss it.
	 */
	PopupWindow popExitConfirm;
	
	/**
	 * Loading indicator, shown from creation until the first page finishes or fails.
	 */
	LinearLayout waitLay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_web);
		url = getIntent().getStringExtra("url");
		trafficFee = getIntent().getStringExtra("trafficFee");
		title = "违章代缴";

		webView = (WebView) findViewById(R.id.voice_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With caching off, each load fetches the payment page from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes PayCallback to page scripts as the global object payfine, through which the page
		// reports the payment result.
		webView.addJavascriptInterface(new PayCallback(), "payfine");
		WebView that = webView;
		WebViewClient newWebViewClient = new WebViewClient()
		{

			private OneapmWebViewClientApi api;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				if (api == null)
				{
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				if (api.shouldOverrideUrlLoading(WebViewAdapterFactory.newWebViewAdapter(view), url))
				{
					return true;
				}
				else
				{
					// Unclaimed URLs load in place, and true is returned either way, so the whole
					// payment flow stays in this WebView.
					webView.loadUrl(url);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url)
			{
				if (api == null)
				{
					api = OneapmWebViewClientApiImpl.newApi(WebViewAdapterFactory.newWebViewAdapter(view));
				}
				api.onPageFinished(WebViewAdapterFactory.newWebViewAdapter(view), url);
				System.out.println("---onPageFinished----"+url);
				waitLay.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				// On a load error the page is replaced by the no_tip view. The refresh button
				// stays hidden, so the user can only leave with back.
				no_tip.setVisibility(View.VISIBLE);
				waitLay.setVisibility(View.GONE);
				webView.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		};
		if (!(that instanceof WebView))
		{
			that.setWebViewClient(newWebViewClient);
		}
		else
		{
			WebViewInstrumentation.setWebViewClient(that, newWebViewClient);
		}
		http = new HttpRequestManager(this, mHandler);
		butRefresh = (RelativeLayout) findViewById(R.id.btn_refresh);
		butBack = (RelativeLayout) findViewById(R.id.btn_left);
		textTitle = (TextView) findViewById(R.id.text_title);
		no_tip = (RelativeLayout) findViewById(R.id.no_tip);
		waitLay = (LinearLayout) findViewById(R.id.wait_lay);
		waitLay.setVisibility(View.VISIBLE);
		butRefresh.setVisibility(View.GONE);
		butBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				back();

			}
		});
		// Requests the config list with an empty parameter map. The payment page is loaded only
		// once onPostHandle receives the answer.
		Map<String, String> param = new HashMap<String, String>();
		http.sendEncryptedRequest(308, param);
		textTitle.setText(title);
	
	}

	/**
	 * The confirm button cancels the transaction with RESULT_CANCELED. The cancel button just
	 * closes the popup and keeps the page.
	 */
	private void showCancelDialog()
	{
		popExitConfirm = TipPopuWindow.getInstance().TipTwoPopuWindow(this, "您确定要取消此次交易吗?", "确定", "取消", new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				setResult(RESULT_CANCELED, new Intent());
				finish();
			}
		}, new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				popExitConfirm.dismiss();
			}
		});
		popExitConfirm.showAtLocation((View) findViewById(R.id.layout), Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Both the title-bar back button and system back come here. If the current URL contains
	 * result=success, the activity finishes without calling setResult, so the caller sees whatever
	 * result was set earlier, or RESULT_CANCELED by default.
	 */
	final void back(){
		if(webView.getUrl()!=null&&webView.getUrl().contains("result=success"))
			finish();
		else 
			showCancelDialog();
	}

	@Override
	public void onBackPressed()
	{
		back();
	}

	private void loadUrl(String url)
	{
		// Posts trafficFee as the request body, encoded in the platform default charset. The
		// trafficFee extra must be present, or getBytes throws NullPointerException.
		webView.postUrl(url, trafficFee.getBytes());
	}

	@Override
	protected void onPostHandle(int who, Object success, boolean flag, int totalPage)
	{
		super.onPostHandle(who, success, flag, totalPage);
		if (flag)
		{
			switch (who)
			{
			case 308:

				ConfigList config = (ConfigList) success;

				// A repeated key keeps the last Config in list order.
				Map<String, Config> configMap = new HashMap<String, Config>();

				// A successful but null or empty list loads no page, and the wait layout stays
				// visible.
				if (config.getAllConfig() != null && config.getAllConfig().size() > 0)
				{
					int num = config.getAllConfig().size();
					for (int i = 0; i < num; i++)
					{
						Config cm = config.getAllConfig().get(i);
						configMap.put(cm.getKey(), cm);
					}
					if (configMap.containsKey("trafficFee_url"))
					{
						loadUrl(configMap.get("trafficFee_url").getValue());
					}
					else
					{
						loadUrl(PAY_URL);
					}
				}
				break;
			default:
				break;
			}
		}
		else
		{
			switch (who)
			{
			case 308:

				// A failed request falls back to the config already held by the application.
				Map<String, Config> configMap = IpApplication.getInstance().configMap;

				if (configMap.containsKey("trafficFee_url"))
				{
					loadUrl(configMap.get("trafficFee_url").getValue());
				}
				else
				{
					loadUrl(PAY_URL);
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * The WebView calls these methods on a background bridge thread, so the result is applied on
	 * the UI thread.
	 */
	class PayCallback
	{
		@JavascriptInterface
		public void onPayResult(final String result)
		{
			System.out.println("---payresult:---" + result);
			TrafficWebActivity.this.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					// Returns RESULT_OK with the script's string under the extra named result,
					// then closes the page.
					Intent intent = new Intent();
					intent.putExtra("result", result);
					TrafficWebActivity.this.setResult(RESULT_OK, intent);
					TrafficWebActivity.this.finish();
				}
			});
		}
	}
}
