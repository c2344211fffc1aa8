/*
 * Container module whose root view is itself the content layout: bind casts the root to
 * LinearLayout and stores it as content. Every other override only calls the base class.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.LinearLayout;

import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;

public final class VerticalModule extends BaseModule {

	@Override
	public void setRootView(View view) {
		super.setRootView(view);
	}
	
	@Override
	public void bind(int position) {
		super.bind(position);
		
		View rootView = getRootView();
		// The root must be a LinearLayout; any other view type makes this cast throw
		// ClassCastException.
		this.content = (LinearLayout)rootView;
	}

	@Override
	public View getRootView() {
		return super.getRootView();
	}

	@Override
	public boolean matchesKey(String key) {
		return super.matchesKey(key);
	}

	@Override
	public LinearLayout getContentLayout() {
		return super.getContentLayout();
	}

	@Override
	public void setContentLayout(LinearLayout contentLayout) {
		super.setContentLayout(contentLayout);
	}
	
}
