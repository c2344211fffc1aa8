/*
 * Binds a group header with a title, a colored icon area, an inner content area and a "more" area
 * that reacts to clicks. The icon color is parsed from colorValue as hex pairs; any parse failure
 * falls back to a fixed color resource. Clicking "more" opens MoreActivity with the module flag as
 * an extra, but only when the flag is non-empty.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.more.MoreActivity;

public final class GroupModule extends BaseModule implements View.OnClickListener {
    
    private TextView titleView;
    
    private RelativeLayout iconLayout;
    
    private LinearLayout contentLayout;
    
    private LinearLayout moreLayout;
    
    View rootView;
    
    @Override
    public final void bind(int position) {
        super.bind(position);
        
        rootView = getRootView();
        
        titleView = (TextView)rootView.findViewById(R.id.group_title);
        iconLayout = (RelativeLayout)rootView.findViewById(R.id.group_img);
        contentLayout = (LinearLayout)rootView.findViewById(R.id.group_content);
        moreLayout = (LinearLayout)rootView.findViewById(R.id.group_more);
        
        // The inner container, not the root, is stored in the inherited content field.
        content = contentLayout;
        
        titleView.setText(getTitle());
        
        View targetView = iconLayout;
        
        // colorValue is expected as "#RRGGBB"
        String icon = colorValue;
        try {
            // "#1A2B3C" gives r=26, g=43 and b=60; the leading character is skipped without being
            // checked.
            int r = Integer.valueOf(icon.substring(1, 3), 16);
            int g = Integer.valueOf(icon.substring(3, 5), 16);
            int b = Integer.valueOf(icon.substring(5, 7), 16);
            targetView.setBackgroundColor(Color.rgb(r, g, b));
        } catch (Exception e) {
            e.printStackTrace();
            targetView.setBackgroundResource(R.color.new_city_item_traffic);
        }
        
        moreLayout.setOnClickListener(this);
    }
    
    @Override
    public final void onClick(View arg0) {
        String moduleFlag = this.moduleFlag;
        
        BaseActivity activity = getViewBinder().getActivity();
        
        if (moduleFlag != null && !moduleFlag.equals("")) {
            Intent intent = new Intent(activity, MoreActivity.class);
            // The extra key is exactly "moduelFlag", and any reader has to use the same string.
            intent.putExtra("moduelFlag", moduleFlag);
            activity.startActivity(intent);
        }
    }
}
