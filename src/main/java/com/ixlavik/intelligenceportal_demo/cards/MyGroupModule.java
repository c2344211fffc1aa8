/*
 * Group module whose inner container becomes the inherited content layout on bind, with a separate
 * gap view that callers can show or hide.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.LinearLayout;

import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class MyGroupModule extends BaseModule {
	
	private View rootView;
	
	private LinearLayout gapView;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		
		rootView = getRootView();
		
		content = (LinearLayout)rootView.findViewById(R.id.mygroup_content);
		
		gapView = (LinearLayout)rootView.findViewById(R.id.mygroup_gap);
	}

	/**
	 * Must run after bind, because gapView is found only there. GONE removes the gap from the
	 * layout instead of only hiding it.
	 */
	public void setGapVisible(boolean visible) {
		if (visible) {
			gapView.setVisibility(View.VISIBLE);
		} else {
			gapView.setVisibility(View.GONE);
		}
	}
}
