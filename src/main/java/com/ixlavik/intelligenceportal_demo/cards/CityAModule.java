/*
 * Fills a card with a title, a value and an icon when it is bound. The card gets a click listener,
 * which passes the click key to the module switcher, only when that key is non-empty. Both
 * data-update hooks first resolve the module's data key through the view binder and then call the
 * base class.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class CityAModule extends BaseModule {

	private View rootView;
	
	private TextView titleView;
	
	private TextView valueView;
	
	private ImageView iconView;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		// The root is read after super.bind, so the lookups below use the root the base class
		// holds at that point.
		this.rootView = getRootView();
		
		titleView = (TextView)rootView.findViewById(R.id.aSecTitle);
		valueView = (TextView)rootView.findViewById(R.id.aValue);
		iconView = (ImageView)rootView.findViewById(R.id.aImage);
		
		// An exception in any step is printed and swallowed, and the steps after it are skipped.
		try {
			
			bindText(getTitleKey(), titleView);
			bindText(getValueKey(), valueView);
			bindImage(getIconKey(), iconView);
			
			String clickKey = getClickKey();
			// A null or empty click key leaves the card without a click listener.
			if (clickKey != null && !clickKey.equals("")) {
				rootView.setOnClickListener(new TitleValueIconClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateDictData() {
		System.out.println("------updateDictData----");
		
		getViewBinder().resolvePlaceholder(dataKey);
		
		super.updateDictData();
	}
	
	@Override
	public void updateDynamicData(Object data) {
		System.out.println("------updateDynamicData----" + this + data);
		
		getViewBinder().resolveValue(dataKey, data);
		
		super.updateDynamicData(data);
	}
}
