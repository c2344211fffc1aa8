/*
 * Binds a card with a title, a description and two values, and splits the style key on "|" into
 * click targets. With one target only the whole card responds and opens that target. With two or
 * more, the data area opens the second target and the card opens the first, both through the
 * module switcher.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class CityFModule extends BaseModule {

	private View rootView;
	
	private TextView titleView;
	
	private TextView descView;
	
	private TextView valueView1;
	
	private TextView valueView2;
	
	private LinearLayout dataLayout;
	
	String[] clickTargets;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		this.rootView = getRootView();
		
		titleView = (TextView)rootView.findViewById(R.id.fSecTitle);
		descView = (TextView)rootView.findViewById(R.id.fDesc);
		valueView1 = (TextView)rootView.findViewById(R.id.fValue1);
		valueView2 = (TextView)rootView.findViewById(R.id.fValue2);
		dataLayout = (LinearLayout)rootView.findViewById(R.id.fData);
		
		try {
			
			bindText(getTitleKey(), titleView);
			bindText(getValueKey(), descView);
			bindTexts(dataKey, new TextView[]{valueView1, valueView2});
			
			if (styleKey != null && !styleKey.equals("")) {
				if (!styleKey.contains("|")) {
					clickTargets = new String[] { styleKey };
				} else {
					// The regular expression needs the escape. "x|y|z" keeps all three parts, but
					// the listeners read only indexes 0 and 1.
					clickTargets = styleKey.split("\\|");
					dataLayout.setOnClickListener(new GroupedMultiValueFirstClickListener(this));
				}
				
				rootView.setOnClickListener(new GroupedMultiValueSecondClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
