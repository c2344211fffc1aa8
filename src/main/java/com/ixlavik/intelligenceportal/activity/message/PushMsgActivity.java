/*
 * Shows an incoming push message in a full-screen translucent dialog and decides where the user
 * goes once it is closed. onCreate and onNewIntent both copy the intent's extras into the fields,
 * and showConfirmDialog reads those fields to fill the dialog. Any dismissal finishes the
 * activity. The left button can switch to a module for type "0" messages. When the application's
 * activity list holds at most one entry, it also opens the login screen.
 */
package com.ixlavik.intelligenceportal.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.MainActivity;
import com.ixlavik.intelligenceportal.activity.login.LoginActivity;
import com.ixlavik.intelligenceportal.utils.push.ModuleSwitcher;
import com.ixlavik.intelligenceportal_extends.LeaderLoginPreActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

public class PushMsgActivity extends BaseActivity {
	String msgType;
	String msgTitle;
	String msgContent;
	String createTime;
	String moduleId;

	protected void onCreate(Bundle outState) {
		super.onCreate(outState);
		setContentView(R.layout.pushmsg);
		System.out.println("---oncreate---");
		// Sends the launching intent through the same path as later intents, so a first launch and
		// a redelivered message build the dialog the same way.
		onNewIntent(getIntent());
	}

	/**
	 * Opens the dialog for the message of the intent (the starting one, or a later one).
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that the getIntent calls below read its extras instead of those
		// from the first launch.
		setIntent(intent);
		System.out.println("---onnewintent---");
		List<Activity> actlist = IpApplication.getInstance().getActivityList();
		boolean isleadon = false;
		for (Activity act : actlist) {
			if (act instanceof LeaderLoginPreActivity) {
				isleadon = true;
				break;
			}
		}
		// These fields are overwritten for each intent, and the button handler reads msgType and
		// moduleId later, so they must be set before showConfirmDialog runs.
		msgContent = getIntent().getStringExtra("msg_content");
		msgType = getIntent().getStringExtra("msg_type");
		moduleId = getIntent().getStringExtra("module_id");
		createTime = getIntent().getStringExtra("msg_createtime");
		msgTitle = getIntent().getStringExtra("msg_title");
		showConfirmDialog(msgContent);
	}

	private void showConfirmDialog(final String msg) {
		final Dialog dialog = new Dialog(PushMsgActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCanceledOnTouchOutside(false);
		View vv = LayoutInflater.from(PushMsgActivity.this).inflate(
				R.layout.pushmessagedialog, null);
		// Every dismissal ends this activity, including the one from the left button, so the
		// screen is never left open without its dialog.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		TextView title = (TextView) vv.findViewById(R.id.dialog_title);
		TextView time = (TextView) vv.findViewById(R.id.dialog_time);
		TextView txttitle = (TextView) vv.findViewById(R.id.text_title);
		txttitle.setText("消息推送");
		RelativeLayout btnright = (RelativeLayout) vv
				.findViewById(R.id.btn_right);
		btnright.setVisibility(View.INVISIBLE);
		title.setText("" + msgTitle);
		time.setText("" + createTime);
		dialog.setContentView(vv);
		RelativeLayout btnleft = (RelativeLayout) vv.findViewById(R.id.btn_left);
		TextView message = (TextView) vv.findViewById(R.id.dialog_message);
		message.setText(msg);
		btnleft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// Only type "0" starts a module switch, with the module_id extra as the target.
				// Types "1" and "2" and any other value only close the dialog.
				if (msgType.equals("1")) {
				} else if (msgType.equals("2")) {
				} else if (msgType.equals("0")) {
					ModuleSwitcher.getInstance().applyPushSwitch(
							PushMsgActivity.this, moduleId);
				}
				boolean isleadon = false;
				for (Activity act : IpApplication.getInstance()
						.getActivityList()) {
					if (act instanceof LeaderLoginPreActivity) {
						isleadon = true;
						break;
					} else if (act instanceof MainActivity) {
						break;
					} else if (act instanceof LoginActivity) {
						break;
					}
				}
				// No other screen left: go back to login
				if (IpApplication.getInstance().getActivityList().size() <= 1) {
					Intent i = new Intent(PushMsgActivity.this
							.getApplicationContext(), LoginActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PushMsgActivity.this.startActivity(i);
					PushMsgActivity.this.finish();
				}
			}
		});
		dialog.show();
	}

}
