/*
 * Builds a full-screen password popup whose OK button is enabled only while the text field holds
 * exactly six characters, and keeps that entry in the shared instance's password field. Callers
 * take the shared instance from getInstance and call PasPopuWindow to get a new popup wired to
 * their own OK listener. They show the popup themselves and read getPassword inside that listener.
 */
package com.ixlavik.intelligenceportal.activity.tool.swipe;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixlavik.intelligenceportal_gaochun.R;

public class PasswordPopuWindow extends PopupWindow {
	/**
	 * Lazily created shared instance that carries the password between the text watcher and
	 * callers; each PasPopuWindow call still builds its own separate PopupWindow.
	 */
	private static PasswordPopuWindow window;
	public static PasswordPopuWindow getInstance(){
		if(window == null){
			window = new PasswordPopuWindow();
		}
		return window;
	}	
	String password;
	private int index;
	private String[] strPas;
	private String strOne, strTwo, strThree, strFour, strFive, strSix;
	/**
	 * 密码键盘的弹出消失
	 * 
	 * @param context
	 */
	public PopupWindow PasPopuWindow(final Activity context,final android.view.View.OnClickListener oper) {
		LayoutInflater inflator = LayoutInflater.from(context);
		final View view = inflator.inflate(R.layout.swipe_account_password, null);
		// Created focusable so the EditText can take keyboard input; the width and height given
		// here are changed again below before the popup is returned.
		final PopupWindow window = new PopupWindow(view,android.widget.LinearLayout.LayoutParams.MATCH_PARENT,android.widget.LinearLayout.LayoutParams.MATCH_PARENT, true);
		window.setContentView(view);
		/**
		 * 弹出框中布局
		 */
		final EditText text = (EditText) view.findViewById(R.id.editPassword);

		Button cancel = (Button) view.findViewById(R.id.btnCancel);
		final Button ok = (Button) view.findViewById(R.id.btnOk);
		editOper(view);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});	
		text.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Password is written only at exactly six characters; typing a seventh disables OK
				// but leaves the earlier six-character value in password, so getPassword returns
				// the latest six-character entry, or null before any.
				String str = text.getText().toString();
				if(str.length() == 6){
					password = str;
					ok.setEnabled(true);
					
				}else{
					ok.setEnabled(false);
				}
			}
		});
		
		ok.setOnClickListener(oper);
		window.setContentView(view);	
		window.setWidth(android.widget.LinearLayout.LayoutParams.FILL_PARENT);
		// Height is reset to wrap the content, replacing the MATCH_PARENT given to the
		// constructor.
		window.setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		window.setFocusable(true);
		window.setBackgroundDrawable(new ColorDrawable(0xB0000000));
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch released above the top of pop_layout, outside the panel, closes the
				// popup; returning true consumes every touch that reaches the root view.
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
		return window;
	}
	private void editOper(View v){		
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
}
