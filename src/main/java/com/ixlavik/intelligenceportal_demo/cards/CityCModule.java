/*
 * Binds a card with a title, an icon and a value. When the style key is non-empty, the whole card
 * becomes clickable and forwards the click key to the module switcher. An exception during binding
 * is printed and skips the steps after it.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class CityCModule extends BaseModule {
	
	private View rootView;
	
	private TextView titleView;

	private ImageView iconView;
	
	private TextView valueView;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		this.rootView = getRootView();
		
		titleView = (TextView)rootView.findViewById(R.id.cSecTitle);
		iconView = (ImageView)rootView.findViewById(R.id.cImage);
		valueView = (TextView)rootView.findViewById(R.id.cValue);
		
		try {
			
			bindText(getTitleKey(), titleView);
			bindText(getValueKey(), valueView);
			bindImage(getIconKey(), iconView);
			
			// The test uses styleKey but the listener sends getClickKey(), so the two keys are
			// checked and used separately.
			if (styleKey != null && !styleKey.equals("")) {
				rootView.setOnClickListener(new TitleImageValueClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
