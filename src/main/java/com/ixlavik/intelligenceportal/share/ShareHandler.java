/*
 * Runs ShareManager's share flow one message at a time, reading and writing that manager's fields
 * directly. Every message first closes the activity's popup dialog if it is showing, then msg.what
 * picks the step. Code 2907 parses a server reply into firstValue, secondValue and thirdValue,
 * then by mode opens the share dialog, starts a screenshot upload, or builds a link from the
 * extraInfo fields. Code 10000 builds a link from thirdValue and secondValue, so it relies on 2907
 * having stored them first. The other codes report the share or show toasts.
 */
package com.ixlavik.intelligenceportal.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.config.ServerConfig;
import com.ixlavik.intelligenceportal.model.BaseParseResponse;
import com.ixlavik.intelligenceportal.model.ParseResponse;
import com.ixlavik.intelligenceportal.net.ImageUploadTask;
import com.ixlavik.intelligenceportal.utils.CrashLogger;
import com.ixlavik.intelligenceportal.utils.StoragePaths;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESCRIPTION 查询分享信息的handler
 */
final class ShareHandler extends Handler {
	/**
	 * Shared with ShareManager; its activity, mode, values and handler fields are read and written
	 * from here.
	 */
	final ShareManager shareManager;

	ShareHandler(ShareManager shareManager) {
		this.shareManager = shareManager;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Any failure while dismissing is only printed, so the switch below still runs.
			if (shareManager.activity != null && shareManager.activity.mPopupDialog != null 
					&& shareManager.activity.mPopupDialog.isShowing())
			{			
				shareManager.activity.mPopupDialog.dismiss();			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (msg.what) {
		case 0: {
			ShareManager.reportShare(shareManager);
			// "0".equals(...) treats a null state as not "0", so the tip shows only for the exact
			// string "0".
			if ("0".equals(IpApplication.getInstance().getRealNameState()))
			{
				shareManager.showRealNameTip();
			}
			break;
		}
		case 2907: {
			ParseResponse content;
			try {
				// A parse failure or a missing header or body is caught below and logged with
				// BaseActivity.class, and nothing is shown to the user.
				content = new BaseParseResponse().parseResponse(msg.obj);
				int retStatus = content.getHeader().getRetStatus();
				String retMsg = content.getHeader().getRetMessage();
				// A status of 0 takes the share path; any other status shows the server's own
				// retMessage as a toast.
				if (0 == retStatus) {
					JSONObject bodyJson = content.getBody();
					// optString returns an empty string for a missing key, so these three fields
					// are never set to null here.
					shareManager.firstValue = bodyJson.optString("title");
					shareManager.secondValue = bodyJson.optString("sharemsg");
					shareManager.thirdValue = bodyJson.optString("url");
					// Mode 0 opens the dialog at once, mode 1 uploads the screenshot first, and
					// mode 2 uses the extraInfo fields. Any other mode stores the values and does
					// nothing more.
					if (shareManager.mode == 0) {
						shareManager.showShareDialog(shareManager.activity, shareManager.firstValue, shareManager.secondValue,
								shareManager.thirdValue);
					} else if (shareManager.mode == 1) {
						new ImageUploadTask(shareManager.handler, ServerConfig.imageUploadUrl, StoragePaths.screenShotImagePath, "",
								"", "0", "8").start();
					} else if (shareManager.mode == 2) {
						// imgURL is left empty in this mode. URLEncoder encodes a space as '+', so
						// with thirdValue "S" and text "a b" the link starts
						// "S?imgURL=&text=a+b&contentURL=".
						String pYouQuanUrl = shareManager.thirdValue + "?imgURL=" + "&text="
								+ URLEncoder.encode(shareManager.extraInfoTwo, "UTF-8") + "&contentURL="
								+ URLEncoder.encode(shareManager.extraInfoThree, "UTF-8");
						// The dialog title comes from extraInfoOne here, not from the firstValue
						// the server sent.
						shareManager.showShareDialog(shareManager.activity, shareManager.extraInfoOne, shareManager.extraInfoTwo,
								pYouQuanUrl);
					}
				} else {
					Toast.makeText(shareManager.activity, retMsg, Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				CrashLogger.logError(e, BaseActivity.class, "parse erro in activity request:" + msg.what);
				e.printStackTrace();
			}
			break;
		}
		case 10000: {// 返回分享图片地址
			try {
				// Only JSONException and UnsupportedEncodingException are caught below, so msg.obj
				// must be a String holding JSON.
				String retMsg = (String) msg.obj;
				JSONObject retJSON = JSONObjectInstrumentation.init(retMsg);
				JSONObject bodyJSON = retJSON.optJSONObject("body");
				if (bodyJSON == null) {
					// This break leaves the switch, so no dialog opens when the reply has no body.
					break;
				}
				String sharePicUrl = bodyJSON.optString("sharePicUrl");
				// Unlike mode 2, this link carries the encoded picture address in imgURL and has
				// no contentURL parameter.
				String pYouQuanUrl = shareManager.thirdValue + "?imgURL=" + URLEncoder.encode(sharePicUrl, "UTF-8") + "&text="
						+ URLEncoder.encode(shareManager.secondValue, "UTF-8");
				shareManager.showShareDialog(shareManager.activity, shareManager.firstValue, shareManager.secondValue, pYouQuanUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;

		}
		case 10003: {
			// Fixed toast asking the user to try again because the network is weak.
			Toast.makeText(shareManager.activity, "亲，网络不给力，请再试一次！", Toast.LENGTH_LONG).show();
			break;
		}
		case 10001: {
			// Fixed toast saying the share failed and asking the user to check the network.
			Toast.makeText(shareManager.activity, "分享失败，请检查您的网络！", Toast.LENGTH_LONG).show();
			break;
		}

		}
	}

}
