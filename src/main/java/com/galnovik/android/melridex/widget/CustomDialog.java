/*
 * Dialog that shows a given layout full-screen with the toast enter and exit animation. The layout
 * is applied in onCreate, so it must be passed through a constructor that takes layoutRes before
 * the dialog is first shown.
 */
package com.galnovik.android.melridex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 
 * @describe 自定义dialog 
 *
 */
public class CustomDialog extends Dialog {
	Context context;
	
	int layoutRes;
public CustomDialog(Context context) {
	super(context);
	this.context = context;
}
public CustomDialog(Context context,int layoutRes) {
	super(context);
	this.context = context;
	this.layoutRes = layoutRes;
}
public CustomDialog(Context context, int theme, int layoutRes) {
super(context, theme);
this.context = context;
this.layoutRes = layoutRes;
}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutRes);
		getWindow().getAttributes().windowAnimations = android.R.style.Animation_Toast;
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}
	
}
