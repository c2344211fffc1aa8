/*
 * Shows a confirmation dialog and, when the user presses OK, ends the app through Utils.exitAppEnd
 * with the context cast to Activity, then dismisses the dialog.
 */
package com.galnovik.android.melridex.operate.setting;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.runnables.setting.FeedbackRunnable;
import com.galnovik.android.melridex.util.Utils;
import com.galnovik.android.melridex.widget.AlterPopupDialog;

/**
 * 退出操作类
 */
public class QuitOperate {

	FeedbackRunnable runnable;
	Context cxt;

	public QuitOperate(Context cxt) {
		// Only the context is stored; it is cast to Activity only when the user confirms, so a
		// non-Activity context fails at that click.
		this.cxt = cxt;
	}

	/**
	 * 退出
	 */
	public void quit() {
		final AlterPopupDialog dialog = new AlterPopupDialog(cxt, "退出程序",
				"退出将重新登录，确认退出？");
		dialog.show();
		dialog.findViewById(R.id.lw_btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 退出应用程序
						Utils.exitAppEnd((Activity) cxt);
						dialog.dismiss();
					}
				});
	}

}
