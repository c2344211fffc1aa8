/*
 * Hosts two tabs that each show a NewsFragment, told apart by a "type" argument of "0" or "1", and
 * restyles every tab indicator after both are added.
 */
package com.nj.childhospital.ui.news;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.nj.childhospital.R;
import com.nj.childhospital.ui.CHBaseActivity;

public class NewsMainActivity extends CHBaseActivity {

	private FragmentTabHost tabHost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ch_news_main);
		setTitleText("信息公告");

		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// Each tab gets its own Bundle so each fragment receives its own type.
		Bundle args = new Bundle();
		args.putString("type", "0");
		tabHost.addTab(tabHost.newTabSpec("news1").setIndicator("信息公告"), NewsFragment.class, args);

		args = new Bundle();
		args.putString("type", "1");
		tabHost.addTab(tabHost.newTabSpec("news2").setIndicator("新闻动态"), NewsFragment.class, args);

		// For each indicator, the label is set to size 15 and a gray color, then the indicator
		// background is set.
		TabWidget widget = tabHost.getTabWidget();  
		for (int i = 0; i < widget.getChildCount(); i++) {  
			View v = widget.getChildAt(i);
			TextView tv = (TextView) v.findViewById(android.R.id.title);
			tv.setTextSize(15);  
			tv.setTextColor(Color.parseColor("#585858"));  
			if (tv == null) 
				continue;
			
			v.setBackgroundResource(R.drawable.ch_tab_indicator);
		}
	}

}
