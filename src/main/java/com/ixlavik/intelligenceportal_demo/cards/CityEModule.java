/*
 * Binds a card with a title, an icon and a value, where the value is read from the data key, not
 * from the value key. A non-empty style key makes the card clickable, and a click sends the click
 * key to the module switcher.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class CityEModule extends BaseModule {
	
	private View rootView;
	
	private TextView titleView;
	
	private TextView valueView;
	
	private ImageView iconView;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		this.rootView = getRootView();
		
		titleView = (TextView)rootView.findViewById(R.id.eSecTitle);
		valueView = (TextView)rootView.findViewById(R.id.eValue);
		iconView = (ImageView)rootView.findViewById(R.id.eImage);
		
		// An exception in any step is printed and skips the steps after it.
		try {
			
			bindText(getTitleKey(), titleView);
			bindText(dataKey, valueView);
			bindImage(getIconKey(), iconView);
			
			if (styleKey != null && !styleKey.equals("")) {
				rootView.setOnClickListener(new TitleValueIconSimpleClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
