/*
 * Shows a full-screen translucent notice built from the register_success_login layout and closes
 * it after three seconds. The SuccessDialog object is never shown itself: it builds and shows a
 * separate Dialog, and a DismissTask closes that one.
 */
package com.ixlavik.intelligenceportal.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_gaochun.R;

public  final class SuccessDialog extends Dialog {

	private final Context context;

	public SuccessDialog(Context context) {
		super(context);
		this.context = context;
	}

	public final void showSuccessDialog(final String tips, final String text1,
			String text2, final boolean b) {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent_NoTitleBar);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(context).inflate(
				R.layout.register_success_login, null);
		dialog.setContentView(view);
		final TextView textTips, textTitle, textContent;
		textTips = (TextView) view.findViewById(R.id.text_tips);
		textTitle = (TextView) view.findViewById(R.id.text_title);
		textContent = (TextView) view.findViewById(R.id.text_content);
		textTips.setText(tips);
		textTitle.setText(text1);
		// text2 appears only when b is true; otherwise its view is GONE and takes no space.
		if (b) {
			textContent.setVisibility(View.VISIBLE);
			textContent.setText(text2);
		} else {
			textContent.setVisibility(View.GONE);
		}
		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the main thread; the dismiss runs 3000 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new DismissTask(this, dialog), 3000);
		dialog.show();
	}
}
