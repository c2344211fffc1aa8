/*
 * Asks the user to confirm clearing the files downloaded to the device. When the user confirms, it
 * runs a CacheClearTack in the background, passing it the handler of the hosting context. The
 * context given to the constructor is used as the dialog's context and, cast to BaseOperate, as
 * the source of that handler.
 */
package com.galnovik.android.melridex.operate.setting;

import android.content.Context;
import android.view.View;

import com.blueware.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.interf.BaseOperate;
import com.galnovik.android.melridex.task.setting.CacheClearTack;
import com.galnovik.android.melridex.widget.AlterPopupDialog;

/**
 * 
 * 清理缓存操作类
 * 
 */
public class ClearCacheOperate {

	Context cxt;
	BaseOperate callback;

	public ClearCacheOperate(Context cxt) {
		this.cxt = cxt;
		// This cast throws ClassCastException unless the context also implements BaseOperate, so
		// only such an activity can construct this.
		this.callback = (BaseOperate) cxt;
	}

	/**
	 * 清理缓存提示。。。
	 */
	public void clearCache() {
		final AlterPopupDialog dialog = new AlterPopupDialog(cxt, "清除",
				"将清除下载到本地的文件，确认清除？");
		dialog.show();
		dialog.findViewById(R.id.lw_btn_ok).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 清理缓存
						AsyncTaskInstrumentation.execute(new CacheClearTack(
								cxt, callback.getmHandler()), new Void[0]);
						// The task is started before the dialog is dismissed, and it keeps running
						// after the dialog closes.
						dialog.dismiss();
					}

				});
	}

}
