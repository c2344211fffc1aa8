/*
 * Cancel button of the service-call popup; it only dismisses the popup that MyNjHelper holds.
 */
package com.ixlavik.intelligenceportal_demo;

import android.view.View;
import android.view.View.OnClickListener;

final class DismissClickListener implements OnClickListener {
	final MyNjHelper owner;
	DismissClickListener(MyNjHelper aMyNjHelper){
		owner=aMyNjHelper;
	}
	
	@Override
	public final void onClick(View v) {
		owner.popup.dismiss();
		
	}
}
