package com.galtaria.webserver.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaria.webserver.R;
import com.galtaria.webserver.client.CustomProgressBarDialog_1;
import com.galtaria.webserver.client.NotificationView;
import com.galtaria.webserver.client.UpdateClientThread;
import com.galtaria.webserver.plugin.ActionNotFoundException;
import com.galtaria.webserver.plugin.IPayInterFace;
import com.galtaria.webserver.plugin.Plugin;
import com.galtaria.webserver.plugin.PluginCheckUpdate;
import com.galtaria.webserver.plugin.PluginResult;
import com.galtaria.webserver.style.CustomDialog;
import com.galtaria.webserver.style.CustomProgressBarDialog;
import com.galtaria.webserver.utils.SdCard;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTML5应用容器：在 WebView 中打开应用的主页（AppManager.getMainPage），页面加载后执行 JSPARAMS 传入的支付参数脚本。
 * 页面经 JavaScript 接口 "DroidHtml5" 调用 res/xml/plugins.xml 登记的插件：
 * DroidHtml5.exec(服务名, 操作, JSON参数) 返回 {"status":"OK"|"ERROR","message":...}；
 * 插件可能阻塞等待界面或其他应用的结果，所以 exec 在桥接线程上执行，不在主线程。
 * 支付结果以 RESULT_OK 与 ORDERSEQ 返回启动者。
 */
public class DroidHtml5 extends Activity implements IPayInterFace {
	static final String TAG = DroidHtml5.class.getSimpleName();
	/** 网关支付、充值插件（客户端应用）的包名与下载文件名；TYPE 为版本检查的插件类型 */
	private static final String GATEWAY_PLUGIN_PACKAGE = "com.chinatelecom.bestpayplugin";
	private static final String GATEWAY_PLUGIN_FILE = "bestpayplugin";
	private static final String TYPE_RECHARGE = "01";
	private static final String TYPE_PAY = "02";
	private static final int DIALOG_SDCARD = 2;
	private static final int DIALOG_DOWNLOAD_FAILED = 4;
	private static final int DIALOG_DOWNLOADING = 6;
	private static final int DIALOG_SDCARD_2 = 13;
	private static final int DIALOG_CHECKING = 61;
	private static final int DIALOG_TIMEOUT = 80;
	private static final int DIALOG_RECHARGE_UPDATE = 103;
	private static final int DIALOG_CLIENT_DOWNLOADING = 104;
	private static final int DIALOG_PAY_UPDATE = 106;
	private static final int DIALOG_RECHARGE_DOWNLOADING = 603;
	private static final int DIALOG_CLIENT_UPDATE = 1409011629;

	Handler handler = new DroidHtml5$1(this);
	Handler onPayHandler = new DroidHtml5$2(this);
	PluginCheckUpdate checkUpdate;
	public PluginCheckUpdate onPayCheckUpdate;
	String newversion;
	String updateContent;
	String isoptional;
	String updateUrl;
	ApplicationVar var;
	Dialog downloadWaitingDialog;
	Hashtable<String, String> paramsHashtable;
	UpdateClientThread updateClientThread;
	NotificationView mNotificationView;
	boolean isCheckUpdate;
	TextView mTitleTextView;
	ImageView topBarImageView;

	private String jsParams;
	private final Map<String, String> pluginClasses = new HashMap<String, String>();
	private final Map<String, Plugin> plugins = new ConcurrentHashMap<String, Plugin>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestpay_h5);
		mTitleTextView = (TextView) findViewById(R.id.title);
		topBarImageView = (ImageView) findViewById(R.id.bestpay_top_image);
		Intent intent = getIntent();
		var = ApplicationVar.getInstance(this);
		if (intent.getStringExtra("PRODUCTNO") != null) {
			var.setProductNo(intent.getStringExtra("PRODUCTNO"));
		}
		if (intent.getStringExtra("LOCATION") != null) {
			var.setLocation(intent.getStringExtra("LOCATION"));
		}
		jsParams = intent.getStringExtra("JSPARAMS");
		// 版本检查地址为空时使用前置机默认地址；检查、下载、重试与对页面的应答由各检查自己的更新处理器完成
		checkUpdate = new PluginCheckUpdate(this, null, TYPE_RECHARGE, GATEWAY_PLUGIN_PACKAGE, GATEWAY_PLUGIN_FILE);
		onPayCheckUpdate = new PluginCheckUpdate(this, null, TYPE_PAY, GATEWAY_PLUGIN_PACKAGE, GATEWAY_PLUGIN_FILE);
		loadPlugins();

		WebView webView = (WebView) findViewById(R.id.bestpay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, "DroidHtml5");
		webView.setWebViewClient(new WebServerClient());
		webView.setWebChromeClient(new WebServerChromeClient());
		try {
			webView.loadUrl(getAppManager().getMainPage());
		} catch (Exception e) {
			Log.e(TAG, "main page", e);
		}
	}

	public AppManager getAppManager() {
		return AppManager.getAppManager(this, getIntent().getStringExtra("APP_ID"));
	}

	/** 读取插件登记表 res/xml/plugins.xml */
	private void loadPlugins() {
		XmlResourceParser xml = getResources().getXml(R.xml.plugins);
		try {
			int event;
			while ((event = xml.next()) != XmlResourceParser.END_DOCUMENT) {
				if (event == XmlResourceParser.START_TAG && "plugin".equals(xml.getName())) {
					pluginClasses.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "plugins.xml", e);
		} finally {
			xml.close();
		}
	}

	private synchronized Plugin getPlugin(String service, String action) throws Exception {
		Plugin plugin = plugins.get(service);
		if (plugin == null) {
			String className = pluginClasses.get(service);
			if (className == null) {
				throw new ActionNotFoundException(service, action);
			}
			plugin = (Plugin) Class.forName(className).newInstance();
			plugin.context = this;
			plugins.put(service, plugin);
		}
		return plugin;
	}

	/**
	 * 页面调用插件
	 * @param service 插件服务名（plugins.xml 的 name）
	 * @param action 操作
	 * @param args JSON 参数
	 * @return {"status":"OK"|"ERROR","message":...}
	 */
	@JavascriptInterface
	public String exec(String service, String action, String args) {
		PluginResult result;
		try {
			result = getPlugin(service, action).exec(action, new JSONObject(args == null ? "{}" : args));
			if (result == null) {
				result = PluginResult.newErrorPluginResult(new ActionNotFoundException(service, action));
			}
		} catch (Exception e) {
			Log.e(TAG, service + "." + action, e);
			result = PluginResult.newErrorPluginResult(e);
		}
		JSONObject json = new JSONObject();
		try {
			json.put("status", result.getStatus().name());
			json.put("message", result.getMessage());
		} catch (JSONException e) {
			Log.e(TAG, "result", e);
		}
		return json.toString();
	}

	@JavascriptInterface
	public void setTitle(String title) {
		runOnUiThread(new DroidHtml5$26(this, title));
	}

	/** @param path 图片路径，相对于应用主目录 */
	@JavascriptInterface
	public void setTopBarImage(String path) {
		runOnUiThread(new DroidHtml5$27(this, path));
	}

	@JavascriptInterface
	public void showTopBarImage() {
		runOnUiThread(new DroidHtml5$28(this));
	}

	@JavascriptInterface
	public void hideTopBarImage() {
		runOnUiThread(new DroidHtml5$29(this));
	}

	/** @param color 标题背景色 ARGB */
	@JavascriptInterface
	public void setTitleBackgroundColor(int color) {
		runOnUiThread(new DroidHtml5$30(this, color));
	}

	public void setParamsHashtable(Hashtable<String, String> paramsHashtable) {
		this.paramsHashtable = paramsHashtable;
		onPayCheckUpdate.setParamsHashtable(paramsHashtable);
	}

	/** 支付结束：成功时以 RESULT_OK 与订单号 ORDERSEQ 返回启动者 */
	public void finishPay(boolean success, String orderSeq) {
		Intent data = new Intent();
		data.putExtra("ORDERSEQ", orderSeq);
		setResult(success ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}

	/** 网关插件未能支付：按支付未成功返回给等待结果的插件，并提示 */
	public void payFailFromGateway() {
		onActivityResult(1000, RESULT_CANCELED, new Intent());
	}

	/** 同上，不提示 */
	public void payFailFromGatewayNOToast() {
		onActivityResult(1000, RESULT_CANCELED, null);
	}

	/** 下载新版客户端 */
	void updateClient(String url) {
		if (!SdCard.isSdCardExist()) {
			handler.sendEmptyMessage(7);
			return;
		}
		mNotificationView = new NotificationView(this);
		mNotificationView.init();
		updateClientThread = new UpdateClientThread(this, handler, url);
		new Thread(updateClientThread).start();
		handler.sendEmptyMessage(5);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (Plugin plugin : plugins.values()) {
			plugin.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		for (Plugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DIALOG_SDCARD:
				return new CustomDialog.Builder(this).setTitle(R.string.h5pay_sdcard_note)
						.setMessage(R.string.h5pay_sdcard_message)
						.setPositiveButton(R.string.h5pay_sure, new DroidHtml5$4(this))
						.setNegativeButton(R.string.h5pay_cancel, new DroidHtml5$9(this)).create();
			case DIALOG_SDCARD_2:
				return new CustomDialog.Builder(this).setTitle(R.string.h5pay_sdcard_note)
						.setMessage(R.string.h5pay_sdcard_message)
						.setPositiveButton(R.string.h5pay_sure, new DroidHtml5$13(this))
						.setNegativeButton(R.string.h5pay_cancel, new DroidHtml5$14(this))
						.setCancel(true).setCancelListener(new DroidHtml5$15(this)).create();
			case DIALOG_DOWNLOAD_FAILED:
				// 下载失败多因网络，可转到网络设置
				CustomDialog failed = new CustomDialog.Builder(this).setTitle(R.string.h5pay_note)
						.setMessage(R.string.h5pay_dowload_failed)
						.setPositiveButton(R.string.h5pay_sure, new DroidHtml5$6(this)).create();
				failed.setButton(DialogInterface.BUTTON_NEUTRAL, "网络设置", new DroidHtml5$5(this));
				return failed;
			case DIALOG_DOWNLOADING:
				downloadWaitingDialog = new CustomProgressBarDialog_1.Builder(this).setTitle("更新")
						.setMessage(getString(R.string.h5pay_downing)).create();
				return downloadWaitingDialog;
			case DIALOG_RECHARGE_DOWNLOADING:
				return new CustomProgressBarDialog.Builder(this).setTitle("更新")
						.setMessage(getString(R.string.h5pay_downing)).create();
			case DIALOG_CLIENT_DOWNLOADING:
				// 取消即停止下载；“后台下载”只关闭对话框，进度在通知栏显示
				Dialog downloading = new CustomProgressBarDialog.Builder(this).setTitle("更新")
						.setMessage(getString(R.string.h5pay_downloading)).create();
				((CustomProgressBarDialog) downloading).setButton(DialogInterface.BUTTON_NEGATIVE, "后台下载", new DroidHtml5$10(this));
				downloading.setOnCancelListener(new DroidHtml5$11(this));
				return downloading;
			case DIALOG_CHECKING:
				Dialog checking = new CustomProgressBarDialog.Builder(this).setTitle("更新")
						.setMessage("检查更新中，请稍候……").create();
				checking.setOnCancelListener(new DroidHtml5$12(this));
				return checking;
			case DIALOG_TIMEOUT:
				return new CustomDialog.Builder(this).setTitle(R.string.h5pay_timeout_note)
						.setMessage(R.string.h5pay_timeout_message)
						.setPositiveButton(R.string.h5pay_relogin, new DroidHtml5$16(this))
						.setNegativeButton(R.string.h5pay_cancel, new DroidHtml5$17(this)).create();
			case DIALOG_RECHARGE_UPDATE:
				return updateDialog(R.string.h5pay_update_plugin_message_force, new DroidHtml5$19(this),
						"0".equals(isoptional) ? new DroidHtml5$20(this) : new DroidHtml5$21(this), new DroidHtml5$18(this));
			case DIALOG_PAY_UPDATE:
				return updateDialog(R.string.h5pay_update_plugin_message_force, new DroidHtml5$23(this),
						"0".equals(isoptional) ? new DroidHtml5$24(this) : new DroidHtml5$25(this), new DroidHtml5$22(this));
			case DIALOG_CLIENT_UPDATE:
				return updateDialog(R.string.h5pay_update_message_force, new DroidHtml5$8(this),
						new DroidHtml5$3(this), new DroidHtml5$7(this));
			default:
				return super.onCreateDialog(id);
		}
	}

	/**
	 * 新版本提示：强制升级（isoptional 为 "0"）时否定按钮为“返回”，否则为“暂不更新”
	 */
	private Dialog updateDialog(int forceMessage, DialogInterface.OnClickListener update,
			DialogInterface.OnClickListener later, DialogInterface.OnCancelListener cancel) {
		boolean force = "0".equals(isoptional);
		String message = getString(force ? forceMessage : R.string.h5pay_update_message_unforce) + "\n"
				+ getString(R.string.h5pay_new_version) + newversion + "\n"
				+ getString(R.string.h5pay_new_version_con) + "\n" + PluginCheckUpdate.replaceBlank(updateContent);
		return new CustomDialog.Builder(this).setTitle(R.string.h5pay_update_title).setMessage(message)
				.setPositiveButton(R.string.h5pay_update_sure, update)
				.setNegativeButton(force ? R.string.h5pay_update_back : R.string.h5pay_update_cancer, later)
				.setCancel(true).setCancelListener(cancel).create();
	}

	/** 页面加载完成后执行启动者传入的脚本（支付参数） */
	class WebServerClient extends WebViewClient {
		final Handler handler = new DroidHtml5$WebServerClient$1(this);

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (jsParams != null) {
				view.loadUrl(jsParams);
				jsParams = null;
			}
		}
	}

	/** 页面的 alert 以对话框显示 */
	class WebServerChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new CustomDialog.Builder(DroidHtml5.this).setTitle(R.string.h5pay_note).setMessage(message)
					.setPositiveButton(R.string.h5pay_sure, new DroidHtml5$WebServerChromeClient$1(this, result))
					.create().show();
			return true;
		}
	}
}
