/*
 * Builds three popup windows for wallet payment: a six-slot PIN pad with an amount, a PIN pad for
 * reset, and a login password entry. The two pads share this instance's pasStr and imgView arrays.
 * showPas fills the arrays with empty slots and dot views, and showKey wires the grid so that key
 * ids 0 to 9 fill the first empty slot and the delete key clears the last filled one. When all six
 * are filled, the joined string goes to the handler as message what 1. Other events reach the same
 * handler as what 0, 10, or 11 with the typed login password. The helper methods at the end act on
 * views from the most recently built popup.
 */
package com.ixlavik.intelligenceportal.activity.my.wallet.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.activity.my.wallet.adapter.KeyBoardAdapter;
import com.ixlavik.intelligenceportal_gaochun.R;

public class WalletPayPopupWindow {
	private static WalletPayPopupWindow walletPayPopupWindow;
	Context mContext;
	Handler MHandler;

	EditText editPassword;
	/**
	 * The arrays are sized from num at construction, so num must not change afterwards.
	 */
	int num = 6;
	/**
	 * An empty string marks a free slot. Entries are null until showPas runs, and imgView stays
	 * null until then too, so clearResetInfo needs a pad built first.
	 */
	String[] pasStr = new String[num];
	ImageView[] imgView = new ImageView[num];

	public WalletPayPopupWindow(Context context, Handler handler) {
		mContext = context;
		MHandler = handler;
	}

	/**
	 * Each call makes a fresh instance and overwrites the static field, so no state carries over
	 * between calls.
	 */
	public static WalletPayPopupWindow getInstance(Context context,
			Handler handler) {
		walletPayPopupWindow = new WalletPayPopupWindow(context, handler);
		return walletPayPopupWindow;
	}

	// 验证密码。显示输入密码
	public PopupWindow showWindow(String money) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater
				.inflate(R.layout.wallet_pasandkey, null);
		LinearLayout linearPas = (LinearLayout) view
				.findViewById(R.id.linearPas);
		TextView textMoney = (TextView) view.findViewById(R.id.textMoney);
		// The amount is shown as given behind a yen sign, for example "12.50" becomes "¥12.50".
		textMoney.setText("¥" + money);

		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// A transparent selector hides the grid's default press highlight, leaving feedback to
		// each cell's background selector.
		gridView.setSelector(new ColorDrawable(0));

		showPas(linearPas);
		showKey(gridView);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		window.setContentView(view);
		window.setContentView(view);
		// These override the constructor's MATCH_PARENT sizes: the window spans the full width but
		// is only as tall as its content.
		window.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);
		window.setAnimationStyle(R.style.mystyle);
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		// A touch lifted above the top of pop_layout closes the popup. For example, with a top of
		// 400, a release at y 120 dismisses it. Returning true consumes every touch on the root.
		view.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});

		ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// 忘记密码的时候
		TextView textForPas = (TextView) view.findViewById(R.id.textForPas);
		textForPas.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup stays open; the handler decides what follows.
				MHandler.sendEmptyMessage(0);
			}
		});

		return window;
	}

	// 重置密码输入密码 显示输入密码
	public PopupWindow getPopuReset() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.wallet_popwindow_reset,
				null);
		LinearLayout linearPas = (LinearLayout) view
				.findViewById(R.id.linearPas);

		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		gridView.setSelector(new ColorDrawable(0));

		showPas(linearPas);
		showKey(gridView);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		window.setContentView(view);
		window.setContentView(view);
		window.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);
		window.setAnimationStyle(R.style.mystyle);
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		// With ADJUST_RESIZE the window shrinks when a soft keyboard appears instead of being
		// covered by it.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		view.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});

		Button btnCancel = (Button) view.findViewById(com.galnovik.android.melridex.R.id.btnCancel);
		Button btnForget = (Button) view.findViewById(R.id.btnForget);

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});

		btnForget.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				window.dismiss();
				// The window is dismissed before the message is sent, so the handler runs with the
				// popup already gone.
				MHandler.sendEmptyMessage(10);
			}
		});

		return window;
	}

	// 登录密码
	public PopupWindow getPopupLogin() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final View view = inflater.inflate(R.layout.wallet_popwindow_loginpas,
				null);
		editPassword = (EditText) view.findViewById(R.id.editPassword);
		Button btnCancel = (Button) view.findViewById(com.galnovik.android.melridex.R.id.btnCancel);
		Button btnOk = (Button) view.findViewById(R.id.btnOk);

		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		window.setContentView(view);
		window.setContentView(view);
		window.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);
		window.setAnimationStyle(R.style.mystyle);
		window.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// The keyboard request is delayed so it runs after the window is shown; asking earlier
		// would have no focused view to attach to.
		showSoft(editPassword);
		editPassword.setFocusable(true);

		view.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int height = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						window.dismiss();
					}
				}
				return true;
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				window.dismiss();
			}
		});

		btnOk.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// An empty entry only shows a toast. Otherwise the text goes to the handler as
				// what 11. In both cases the popup stays open.
				if (editPassword.getText() == null
						|| "".equals(editPassword.getText().toString())) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.login_password_notnull), Toast.LENGTH_LONG).show();
				} else {
					Message message = MHandler.obtainMessage();
					message.obj = editPassword.getText().toString();
					message.what = 11;
					message.sendToTarget();
				}
			}
		});

		return window;
	}

	// 显示软键盘
	private void showSoft(final View view) {
		// A Handler made with no arguments binds to the calling thread's Looper, so this must be
		// called on a thread that has one, normally the main thread.
		Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, 0);
			}
		};
		handler.postDelayed(runnable, 500);
	}

	/**
	 * Resets all num slots and appends one dot view per slot. Each pad inflates a fresh layout, so
	 * one call per pad adds exactly six dots; building a second pad rebinds imgView to the newer
	 * dots.
	 */
	private void showPas(LinearLayout linearPas) {
		for (int i = 0; i < num; i++) {
			View viewPas = LayoutInflater.from(mContext).inflate(
					R.layout.wallet_pasview, null);
			ImageView imgDot = (ImageView) viewPas.findViewById(R.id.imgDot);
			pasStr[i] = "";
			imgView[i] = imgDot;
			linearPas.addView(viewPas);
		}
	}

	private void showKey(GridView gridKey) {
		KeyBoardAdapter keyBoardAdapter = new KeyBoardAdapter(mContext,
				KeyUtils.getList());
		gridKey.setAdapter(keyBoardAdapter);
		gridKey.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// index is the first empty slot, or -1 when all six are filled. For example, after
				// "1" and "2" are entered, index is 2.
				int index = -1;
				for (int i = 0; i < num; i++) {
					if ("".equals(pasStr[i])) {
						index = i;
						break;
					}
				}
				// The tapped key is looked up by position in a new KeyUtils.getList(), so that
				// list must have the same order as the one given to the adapter.
				switch (KeyUtils.getList().get(position).getId()) {
				case KeyUtils.KEY_DELETE:
					// When all slots are full, delete clears slot 5. Otherwise it clears the slot
					// just before the first empty one. With no digits entered it does nothing.
					if (index == -1) {
						pasStr[num - 1] = "";
						imgView[num - 1].setVisibility(View.GONE);
					} else {
						if (index != 0) {
							pasStr[index - 1] = "";
							imgView[index - 1].setVisibility(View.GONE);
						}
					}
					break;

				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
					// Once all slots are full, further digits are ignored. The early return also
					// skips the send below, so a digit tap does not resend the PIN.
					if ("".equals(pasStr[num - 1]) == false)
						return;
					if (index != -1) {
						pasStr[index] = KeyUtils.getList().get(position)
								.getStr();
						imgView[index].setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
				}

				// Sent when the sixth digit fills, e.g. "123456". Slots are not cleared
				// afterwards. A tap on a key with another id, such as KEY_BLANK, while full sends
				// it again.
				if ("".equals(pasStr[num - 1]) == false) {// 已满6个
					String pasString = "";
					for (int i1 = 0; i1 < num; i1++) {
						// The slots are joined in order, so slot 0 becomes the first character of
						// the string sent.
						pasString += pasStr[i1];
					}
					Message message = MHandler.obtainMessage();
					message.obj = pasString;
					message.what = 1;
					message.sendToTarget();
				}
			}
		});
	}
	
	// 清空登录后输入的密码。
	public void clearLoginEditText() {
		// editPassword is set only by getPopupLogin, so this method, the getter and the setter do
		// nothing until a login popup has been built.
		if(editPassword != null){
			editPassword.setText(null);
		}
	}
	
	public String getLoginEditText(){
		if(editPassword != null){
			return editPassword.getText().toString();
		}
		return "";
	}
	
	public void setLoginEditText(String password){
		if(editPassword != null){
			editPassword.setText(password);
			// Moves the cursor to the end of the new text; password must not be null here, because
			// its length is read.
			editPassword.setSelection(password.length());
		}
	}
	
	// 清空重置密码时 输入的密码数据
	public void clearResetInfo() {
		// Empties the slots and hides every dot, so the next digit fills slot 0 again.
		for (int i = 0; i < num; i++) {
			pasStr[i] = "";
			imgView[i].setVisibility(View.GONE);
		}
	}
}
