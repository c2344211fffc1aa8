/*
 * Builds a share popup whose buttons each request a share link for the currently set list of
 * files, and then hands the returned link to the matching share channel. `initSharePopup` must run
 * first, because it creates both the popup and the wait dialog that `show` and `onClick` use. A
 * click hides the popup, shows the wait dialog and, if the network is up, calls `createShare` with
 * an action code. `createShare` packs the file names and their parent path into a `Bundle` and
 * submits a reused `CreateLinkRunnable` through the application. `onResponse` switches on the same
 * action codes to send the link by SMS, clipboard, email, system chooser, weibo activity or QR
 * popup, and then dismisses the wait dialog.
 */
package com.galnovik.android.melridex.operate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.activity.LinkEmailActivity;
import com.galnovik.android.melridex.activity.ShareWeiboActivity;
import com.galnovik.android.melridex.http.base.OperationListener;
import com.galnovik.android.melridex.interf.ListOperateCallback;
import com.galnovik.android.melridex.model.Details;
import com.galnovik.android.melridex.runnables.CreateLinkRunnable;
import com.galnovik.android.melridex.util.MyClipboardManager;
import com.galnovik.android.melridex.util.ThumbnailUtil;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.PopupDialog;
import com.galnovik.android.melridex.widget.WaitDialog;
import com.melridex.client.MelridexAPI.MelridexLink;
import com.melridex.client.exception.MelridexServerException;

import java.io.File;
import java.util.List;

/**
 * 外链操作类
 * 
 */
@SuppressLint("StringFormatMatches")
public class LinkOperate extends AbstractListOperate implements View.OnClickListener {
	/**
	 * Created by initSharePopup; show and onClick dereference it, so they must not run before
	 * initSharePopup.
	 */
	PopupDialog sharePopupWindow;
	View shareView;
	List<Details> listsDetails;
	WaitDialog waitDialog;
	/**
	 * Filled by createShare and read later by linkEmail, once the link response arrives for the
	 * email action.
	 */
	String[] names;
	String[] types;

	public LinkOperate(Context cxt, ListOperateCallback callback) {
		this.cxt = cxt;
		this.callback = (ListOperateCallback) cxt;
	}

	/**
	 * Every share button shares this one listener, so onClick tells them apart by view id.
	 */
	public PopupWindow initSharePopup() {
		sharePopupWindow = new PopupDialog(getCxt(), R.layout.lw_popup_link);
		sharePopupWindow.setAutoHide();
		shareView = sharePopupWindow.getView();
		// 监听外链
		shareView.findViewById(R.id.share_sms).setOnClickListener(this);
		shareView.findViewById(R.id.share_copy_url).setOnClickListener(this);
		shareView.findViewById(R.id.share_email).setOnClickListener(this);
		// 分享
		shareView.findViewById(R.id.share_other).setOnClickListener(this);
		shareView.findViewById(R.id.share_sinaweibo).setOnClickListener(this);
		shareView.findViewById(R.id.share_tengxunweibo).setOnClickListener(this);
		shareView.findViewById(R.id.qrcode).setOnClickListener(this);
		waitDialog = new WaitDialog(cxt);
		return sharePopupWindow;
	}

	public void show() {
		sharePopupWindow.showAtLocation(shareView, Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {

		// The wait dialog is shown before the network check, so the no-network branch has to
		// dismiss it again before returning.
		sharePopupWindow.hide();
		waitDialog.show();
		int id = v.getId();
		if (Utils.hasNoNet(cxt)) {
			waitDialog.dismiss();
			return;
		}
		// Each button maps to a fixed action code; onResponse branches on these same values to
		// pick how the returned link is delivered.
		if (id == R.id.share_sms) {
			// 发送短信
			createShare(32);
		} else if (id == R.id.share_copy_url) {
			// 复制链接
			createShare(33);
		} else if (id == R.id.share_email) {// email
			createShare(34);
		} else if (id == R.id.share_other) {// 分享到其他
			createShare(35);
		} else if (id == R.id.share_sinaweibo) {// 新浪微博
			createShare(36);
		} else if (id == R.id.share_tengxunweibo) {// 腾讯微博
			createShare(37);
		} else if (id == R.id.qrcode) {
			createShare(51);
		}
	}

	/**
	 * Passes the link plus the names and types saved by createShare to the email activity; the
	 * password extra is added only when the link has a non-empty password.
	 */
	private void linkEmail(MelridexLink link) {
		Intent intent = new Intent(cxt, LinkEmailActivity.class);
		intent.putExtra("url", link.url);
		intent.putExtra("names", names);
		intent.putExtra("types", types);		
		if(link.password!=null&&!"".equals(link.password)){
			intent.putExtra("password", link.password);
		}
		((Activity) cxt).startActivity(intent);
	}

	/**
	 * Example: details at "/a/x.txt" and "/a/b" give names ["x.txt","b"] and path "/a". path is
	 * overwritten on each pass, so it ends as the parent of the last item, and an empty list
	 * leaves it "/".
	 */
	private void createShare(Integer integer) {
		String[] _names = new String[listsDetails.size()];
		String[] _types = new String[listsDetails.size()];
		String path = "/";
		for (int i = 0; i < listsDetails.size(); i++) {
			File f = new File(listsDetails.get(i).getPath());
			_names[i] = f.getName();
			_types[i] = String.valueOf(listsDetails.get(i).getFileType());
			path = f.getParent();
		}
		names = _names;
		types = _types;
		// The action code travels in the extras with the path and names, so one runnable type
		// serves every share channel.
		extras = new Bundle();
		extras.putSerializable("path", path);
		extras.putSerializable("names", _names);
		extras.putInt("action", integer);
		// The runnable is created once and reused; later calls only replace its data.
		if (runnable == null) {
			runnable = new CreateLinkRunnable(extras, (OperationListener) cxt);
		} else {
			((CreateLinkRunnable) runnable).setData(extras);
		}
		getmApplication().request(runnable);
	}

	@Override
	public void onResponse(int requestCode, Bundle data, boolean success, String msg, Object result,
			MelridexServerException ex) {
		// On failure httpFalse reports the error; the wait dialog is dismissed on both paths.
		if (success) {
			MelridexLink link = (MelridexLink) result;
			if (requestCode == 32) {
				// 发送短信
				loadSendSms(link);
			} else if (requestCode == 33) {
				/** 复制 外链 */
				copyShareUrl(link);
			} else if (requestCode == 34) {
				// email
				linkEmail(link);
			} else if (requestCode == 35) {// 分享到其他
				otherShare(link);
			} else if (requestCode == 36) {// 新浪微博
				// Codes 36 to 38 all go to executeShare, which uses the code to pick the channel
				// label.
				executeShare(link,requestCode);
			} else if (requestCode == 37) {// 腾讯微博
				executeShare(link,requestCode);
			} else if (requestCode == 38) {// 微信
				executeShare(link,requestCode);
			} else if (requestCode == 51) {// 生成二维码
				executeLinkQrcode(link);
			}
		} else {
			httpFalse(ex);
		}
		waitDialog.dismiss();
	}

	public void executeLinkQrcode(MelridexLink link) {
		// The password is appended on a new line after its label, and the whole text is encoded
		// into a 512 by 512 QR bitmap.
		StringBuilder linkSb = new StringBuilder(link.url);
		if(link.password!=null&&!"".equals(link.password)){
			linkSb.append("\n提取码：").append(link.password);
		}		
		Bitmap bm = ThumbnailUtil.createQRImage(linkSb.toString(), 512, 512);
		PopupDialog pd = new PopupDialog(cxt, R.layout.lw_link_qrcode);
		ImageView iv = (ImageView) pd.getContentView().findViewById(R.id.qrcode);
		iv.setImageBitmap(bm);
		pd.setAutoHide();
		pd.show();
	}

	/**
	 * 发送短信
	 * 
	 * @param link
	 */
	public void loadSendSms(MelridexLink link) {
		// An "smsto:" URI with no number leaves the recipient for the user to pick in the SMS app.
		Uri uri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		StringBuilder linkSb = new StringBuilder(link.url);
		if(link.password!=null&&!"".equals(link.password)){
			linkSb.append(",提取码:").append(link.password);
		}
		// The message body is lw_link_content formatted with the app name and the link text, which
		// carries the password when there is one.
		intent.putExtra(
				"sms_body",
				String.format(cxt.getResources().getString(R.string.lw_link_content),
						cxt.getResources().getString(R.string.app_name), linkSb));
		getCxt().startActivity(intent);
	}

	public void copyShareUrl(MelridexLink link) {
		MyClipboardManager clipboardManager = new MyClipboardManager();
		// The copied text is the URL, with the password appended after a comma and label when the
		// password is non-empty.
		StringBuilder linkSb = new StringBuilder(link.url);
		if(link.password!=null&&!"".equals(link.password)){
			linkSb.append(",提取码:").append(link.password);
		}
		clipboardManager.copyToClipboard(cxt, linkSb.toString());
		Utils.MessageBox(cxt, cxt.getResources().getString(R.string.share_copy_url_success));
	}

	protected void otherShare(MelridexLink link) {
		StringBuilder linkSb = new StringBuilder(link.url);
		if(link.password!=null&&!"".equals(link.password)){
			linkSb.append(",提取码:").append(link.password);
		}
		// Same content format as the SMS body, so both channels carry identical text.
		String content = String.format(cxt.getResources().getString(R.string.lw_link_content),
				cxt.getResources().getString(R.string.app_name), linkSb);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra("android.ebox.point.send", true);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		shareIntent.putExtra(Intent.EXTRA_TEXT, content);
		((Activity) cxt).startActivityForResult(
				Intent.createChooser(shareIntent, ((Activity) cxt).getTitle()), 2007);
		// Dismissed here as well as in onResponse.
		waitDialog.dismiss();
	}

	/**
	 * Must be called before a button is clicked, since createShare iterates this list.
	 */
	public void setDetails(List<Details> listsDetails) {
		this.listsDetails = listsDetails;
	}

	/**
	 * 执行分享操作
	 * 
	 * @param link
	 * @param actionCode
	 */

	public void executeShare(MelridexLink link, Integer actionCode) {
		Intent intent = new Intent(cxt, ShareWeiboActivity.class);
		intent.putExtra("shareUrl", link.url);
		intent.putExtra("shareType", actionCode);
		StringBuilder linkSb = new StringBuilder(link.url);
		if(link.password!=null&&!"".equals(link.password)){
			linkSb.append(",提取码:").append(link.password);
		}
		intent.putExtra("content", String.format(
				cxt.getResources().getString(R.string.lw_link_content),
				cxt.getResources().getString(R.string.app_name), linkSb));
		// The label stays null for any code other than 36, 37 or 38.
		String name = null;
		if (actionCode == 36) {
			name = "新浪微博";
		} else if (actionCode == 37) {
			name = "腾讯微博";
		} else if (actionCode == 38) {
			name = "微信";
		}
		intent.putExtra("name", name);
		cxt.startActivity(intent);
	}
}
