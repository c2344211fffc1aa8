package com.ixlavik.intelligenceportal;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.ixlavik.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.ixlavik.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.ixlavik.intelligenceportal.components.ConfirmTipDialog;
import com.ixlavik.intelligenceportal.listener.RequestListener;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.event.SyncManager;
import com.ixlavik.intelligenceportal.view.ProgressMessageDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 界面基类: 网络请求结果经mHandler(ResponseHandler)解析后交给onPostHandle
 */
public class BaseActivity extends FragmentActivity implements RequestListener {

	/** 请求结果的处理 */
	public Handler mHandler = new ResponseHandler(this);
	/** 等待框 */
	public Dialog mPopupDialog;
	/** 当前的后台任务, 取消等待框时取消 */
	public AsyncTask currentTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPopupDialog = new ProgressMessageDialog(this);
		mPopupDialog.setCanceledOnTouchOutside(false);
		mPopupDialog.setOnCancelListener(new DialogCancelListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		if (adapter != null) {
			// 贴近的卡交给当前界面(onNewIntent)
			adapter.enableForegroundDispatch(this, PendingIntent.getActivity(this, 0,
					new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0), null, null);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
		if (adapter != null) {
			adapter.disableForegroundDispatch(this);
		}
	}

	/**
	 * 贴近了市民卡: 注册页自己读卡, 其他界面先询问是否退出当前帐户, 再用这张卡注册
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (tag != null && !(this instanceof RegisterNfcActivity)) {
			ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("", "不是当前帐户，是否退出？", "取消", "确定");
			dialog.setConfirmListener(new TagConfirmListener(this, tag, dialog));
			dialog.show(getSupportFragmentManager(), "tag");
		}
	}

	@Override
	protected void onDestroy() {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 请求结果(带服务器返回的信息)
	 */
	protected void onPostHandle(int requestType, Object result, boolean isSuccess, int errorCode,
			String errorMessage) {
		onPostHandle(requestType, result, isSuccess, errorCode);
	}

	/**
	 * 请求结果: isSuccess为false时errorCode是服务器的retStatus或本地的错误码
	 */
	protected void onPostHandle(int requestType, Object result, boolean isSuccess, int errorCode) {
		if (isSuccess && requestType == 514 && result instanceof JSONObject) {
			// 游客登录得到的token
			IpApplication.getInstance().setSPData("verifyToken", ((JSONObject) result).optString("token"));
		}
		if (isSuccess && requestType == 544 && result instanceof JSONObject) {
			JSONObject version = (JSONObject) result;
			IpApplication.serverVersionCode = version.optDouble("curVersion");
			if (IpApplication.versionCode < IpApplication.serverVersionCode) {
				IpApplication.getInstance().setNewVersionObj(version);
			}
		}
	}

	/**
	 * 2906、2911、2981的结果
	 */
	protected void onPostHandleBase(int requestType, Object result, boolean isSuccess, int errorCode) {
	}

	/**
	 * 取全部配置(308, 由SyncManager更新IpApplication.configMap)并检查新版本(544)
	 */
	public final void checkUpdateAppByAllQueryConfig() {
		Map<String, Object> params = new HashMap<String, Object>();
		new HttpRequestManager(this, SyncManager.getInstance().handler).sendRequest(308, params, false);
		new HttpRequestManager(this, mHandler, this).sendEncryptedRequest(544, null);
	}

	/**
	 * 有新版本时打开升级提示
	 */
	public final void openUpdateDialog(Context context, Object newVersionObj) {
		JSONObject version = (JSONObject) newVersionObj;
		Intent intent = new Intent(context, UpdDialogActivity.class);
		intent.putExtra("remark", version.optString("remark"));
		intent.putExtra("url", version.optString("downloadpath"));
		intent.putExtra("upgradeFlag", version.optString("upgradeFlag"));
		intent.putExtra("versionName", version.optString("versionName"));
		context.startActivity(intent);
	}

	/**
	 * 记录栏目的使用(请求157)
	 */
	public final void logUse(String moduleKey) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("visitPath", moduleKey);
		params.put("loginStatus", "2".equals(IpApplication.getInstance().getRealNameState()) ? "1" : "0");
		new HttpRequestManager(this, mHandler, this).sendEncryptedRequest(157, params);
	}
}
