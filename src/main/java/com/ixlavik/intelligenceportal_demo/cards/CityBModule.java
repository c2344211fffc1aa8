/*
 * Binds a card with a title, a description and up to three values read from the data key. It wires
 * clicks from a style key that holds one target, or several targets separated by "|". With one
 * target only the whole card is clickable; with several, the data area opens the second target and
 * the card opens the first. For the "cssslk" style, each dynamic update recolors the second and
 * third values by a traffic level taken from the JSON array held in the data key.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blueware.agent.android.instrumentation.JSONArrayInstrumentation;
import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CityBModule extends BaseModule {
	
	private View rootView;
	
	private TextView titleView;
	
	private TextView descView;
	
	private TextView valueView1;
	
	private TextView valueView2;
	
	private TextView valueView3;
	
	private RelativeLayout dataLayout;
	
	String[] clickTargets;
	
	@Override
	public void bind(int position) {
		super.bind(position);
		this.rootView = getRootView();
		
		titleView = (TextView)rootView.findViewById(R.id.bSecTitle);
		descView = (TextView)rootView.findViewById(R.id.bDesc);
		valueView1 = (TextView)rootView.findViewById(R.id.bValue1);
		valueView2 = (TextView)rootView.findViewById(R.id.bValue2);
		valueView3 = (TextView)rootView.findViewById(R.id.bValue3);
		dataLayout = (RelativeLayout)rootView.findViewById(R.id.bData);
		
		try {
			
			bindText(getTitleKey(), titleView);
			bindText(getValueKey(), descView);
			bindTexts(dataKey, new TextView[]{valueView1, valueView2, valueView3});
			
			// "a|b" becomes {"a","b"} and "a" becomes {"a"}. The data-area listener reads
			// clickTargets[1], so it is attached only in the split case.
			if (styleKey != null && !styleKey.equals("")) {
				if (!styleKey.contains("|")) {
					clickTargets = new String[] { styleKey };
				} else {
					// The pipe is escaped because split takes a regular expression.
					clickTargets = styleKey.split("\\|");
					dataLayout.setOnClickListener(new MultiValueFirstClickListener(this));
				}
				
				rootView.setOnClickListener(new MultiValueSecondClickListener(this));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void updateDynamicData(Object data) {
		try {
			if ("cssslk".equals(styleKey)) {
				// Here dataKey holds JSON array text. The "text" field of entry 1 is the path
				// resolved against the update, and this local variable shadows the field of the
				// same name.
				JSONArray array = JSONArrayInstrumentation.init(dataKey);
				JSONObject object = array.optJSONObject(1);
				String dataKey = object.optString("text");
				
				String data1 = getViewBinder().resolveValue(dataKey, data);
				// Both values take one color from TrafficColorHelper; for example, a resolved "5"
				// gives the third traffic color.
				valueView2.setTextColor(TrafficColorHelper.getInstance().getTrafficColor(data1));
				valueView3.setTextColor(TrafficColorHelper.getInstance().getTrafficColor(data1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		System.out.println("------updateDynamicData----" + this + data);
		super.updateDynamicData(data);
	} 
}
