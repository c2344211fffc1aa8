/*
 * Full-screen PopupWindow around an inflated layout, used as a base for dialogs. The constructor
 * inflates and configures it, show centers it, hide dismisses it, and findViewById searches the
 * window's content view. setCancelListen wires the layout's quit button to dismiss and then notify
 * the optional OnPopupCloseListener. setAutoHide dismisses the popup when the root view is tapped.
 */
package com.galnovik.android.melridex.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.widget.popupInterface.OnPopupCloseListener;

@SuppressLint("ViewConstructor")
public class PopupDialog extends PopupWindow {
	View view;
	Context cxt;
	
	OnPopupCloseListener listener;

	public void setOnPopupCloseListener(OnPopupCloseListener listener) {
		this.listener = listener;
	}

	public PopupDialog(Context cxt, int layoutRes) {
		super(cxt);
		this.cxt = cxt;
		// Inflated through the application context's inflater with no parent view.
		view = ((LayoutInflater) cxt.getApplicationContext().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE)).inflate(layoutRes, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		this.setAnimationStyle(android.R.style.Animation_Toast);
		// A transparent background, together with focusable and outside-touchable, lets a back
		// press or a touch outside the content close the window.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}

	public void show() {
		showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	public void hide() {
		dismiss();
	}

	public View findViewById(int id) {
		return getContentView().findViewById(id);
	}

	public void setCancelListen() {
		// The layout must contain lw_btn_quit. The listener runs after dismissal and only from
		// this button; hide and setAutoHide do not call it.
		view.findViewById(R.id.lw_btn_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.hide();
				if (listener != null) {
					listener.onClose();
				}
			}
		});
	}

	public void setAutoHide() {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopupDialog.this.hide();
			}
		});
	}

	public View getView() {
		return view;
	}

	/**
	 * Replaces only the field that show, setCancelListen and setAutoHide use. The window's content
	 * view stays the one set in the constructor.
	 */
	public void setView(View view) {
		this.view = view;
	}
}
