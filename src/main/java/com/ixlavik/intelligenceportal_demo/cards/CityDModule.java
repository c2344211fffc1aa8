/*
 * Binds a card with a title and two values read from the data key, and makes it clickable when the
 * style key is non-empty. For the styles "cs_shang", "cs_shen" and "cs_gem", each dynamic update
 * resolves the second entry of the JSON array in the data key. It then colors the title and the
 * second value by the sign of that number. super.updateDynamicData runs before any recoloring.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_demo.cardbase.ViewBinder;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONException;

public final class CityDModule extends BaseModule {
	
	private View rootView;
	
	private TextView titleView;
	
	private TextView valueView1;
	
	private TextView valueView2;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		this.rootView = getRootView();
		
		titleView = (TextView)rootView.findViewById(R.id.dSecTitle);
		valueView1 = (TextView)rootView.findViewById(R.id.dValue1);
		valueView2 = (TextView)rootView.findViewById(R.id.dValue2);
		
		try {
			
			bindText(getTitleKey(), titleView);
			bindTexts(dataKey, new TextView[]{valueView1, valueView2});
			
			if (styleKey != null && !styleKey.equals("")) {
				rootView.setOnClickListener(new ColoredTwoValueClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void updateDynamicData(Object data) {
		
		super.updateDynamicData(data);
		
		TrafficColorHelper.getInstance();
		ViewBinder viewBinder = getViewBinder();
		
		try {
			if ("cs_shang".equals(styleKey) || "cs_shen".equals(styleKey) || "cs_gem".equals(styleKey)) {
				// The path comes from the "text" field of entry 1 in the JSON array stored in
				// dataKey, and it is resolved against the incoming data.
				String data1 = viewBinder.resolveValue(
						JSONArrayInstrumentation.init(dataKey).optJSONObject(1).optString("text"), data);
				
				// Red is the starting color, and it stays red when parsing fails.
				int color = IpApplication.getContext().getResources().
						getColor(R.color.new_city_wealth_red);
				// Non-negative values (optionally with a trailing %) are red, negative ones green
				try {
					double d = 0;
					// Only the text before the first "%" is parsed: "-1.5%" gives -1.5 and green,
					// while "0%" gives 0 and red.
					if (data1.contains("%")) {
						d = Double.parseDouble(data1.split("%")[0]);
					} else {
						d = Double.parseDouble(data1);
					}
					if (d >= 0) {
						color = IpApplication.getContext().getResources().
								getColor(R.color.new_city_wealth_red);
					} else {
						color = IpApplication.getContext().getResources().
								getColor(R.color.new_city_wealth_green);
					}
				} catch (NumberFormatException e) {
					color = IpApplication.getContext().getResources().
							getColor(R.color.new_city_wealth_red);
				}
				titleView.setTextColor(color);
				valueView2.setTextColor(color);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
