/*
 * Shows one centred, animated loading dialog at a time through the static showDialog and
 * hideDialog calls. The static sDialog and sHandler hold the current instance and its caller's
 * Handler, and hideDialog clears both. Every touch-down is swallowed. The back key either notifies
 * the handler and closes the dialog or is ignored, depending on the cancelable flag. setsWidth
 * must be called before showDialog for the size to apply.
 */
package com.dalravia.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravia.fangxun.R;

public class ALiteLoadingDialog extends Dialog {
	private static final String TAG = ALiteLoadingDialog.class
			.getSimpleName();
	/**
	 * 关闭这个调用的handler
	 */
	public final static int CLOSE_PRO = 66585;
	/**
	 * Each showDialog call dismisses the one before and replaces it with a new instance.
	 */
	private static ALiteLoadingDialog sDialog = null;
	/**
	 * Width and height in pixels for the next dialog window; it stays 0 until setsWidth is called.
	 */
	private static int sWidth = 0;
	private static Handler sHandler = null;
	private Context mContext = null;
	private String mMsg = null;
	private int mResourceId = 0;
	private ImageView mIvLoading = null;
	private TextView mTvMsg = null;
	private boolean mCanCanceled = false;

	private ALiteLoadingDialog(Context context) {
		super(context, R.style.alite_loading_dialog);
		mContext = context;
	}

	private ALiteLoadingDialog(Context context, String msg, int resId,
			boolean canCanceled, Handler handler) {
		super(context, R.style.alite_loading_dialog);
		mContext = context;
		mMsg = msg;
		mResourceId = resId;
		mCanCanceled = canCanceled;
		// Overwrites the shared handler, so only the newest dialog's handler is notified.
		sHandler = handler;
		setContentView(R.layout.dalravia_fangxun_dialog_alite_loading);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (lp != null) {
			lp.gravity = Gravity.CENTER;
			lp.width = sWidth;
			lp.height = sWidth;
		}
		mIvLoading = (ImageView) this.findViewById(R.id.img_loading);
		mTvMsg = (TextView) this.findViewById(R.id.tv_loading);
		if (mMsg != null && !"".equals(mMsg)) {
			mTvMsg.setText(msg);
		}
		if (resId != 0) {
			mIvLoading.setImageResource(resId);
		}
		Animation anim = AnimationUtils.loadAnimation(context,
				R.anim.dalravia_fangxun_animation_loading);
		mIvLoading.startAnimation(anim);
		setCancelable(mCanCanceled);
	}

	/**
	 * 显示调用接口
	 */
	public static void showDialog(Context context, String msg, int resId,
			boolean canCanceled, Handler handler) {
		// Dismisses any earlier dialog first, so at most one is tracked.
		hideDialog();
		sDialog = new ALiteLoadingDialog(context, msg, resId, canCanceled,
				handler);
		try {
			if (sDialog != null) {
				sDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void hideDialog() {
		if (sDialog != null) {
			sDialog.dismiss();
		}
		sDialog = null;
		sHandler = null;
	}

	/**
	 * 设置对话框的宽度，同时用作高度
	 * 
	 * @param width
	 */
	public static void setsWidth(int width) {
		sWidth = width;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean intercepted = true;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (mCanCanceled) {
					// The message is sent before hideDialog because hideDialog clears sHandler.
					if (sHandler != null) {
						sHandler.sendEmptyMessage(CLOSE_PRO);
					}
					hideDialog();
				} else {
					return intercepted;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
				// HOME 键交给默认处理
			} else {
				// Other keys are consumed when pressed, while key-up events and HOME fall through
				// to the default handling.
				return intercepted;
			}
		}
		intercepted = super.dispatchKeyEvent(event);
		return intercepted;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Consuming every ACTION_DOWN stops touches from reaching the dialog's views.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
