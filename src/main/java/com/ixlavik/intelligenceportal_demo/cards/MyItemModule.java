/*
 * Binds a personal item row with a title, a value and an icon, and makes the row clickable through
 * MyItemClickListener. Two click keys get special handling. For "jia_jrbs", a dictionary update
 * clears the value when the real-name state is "2". For "jia_zmxy", a dynamic update reads a
 * status code and a status message from the incoming data and reshapes the row by the code.
 */
package com.ixlavik.intelligenceportal_demo.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal_demo.cardbase.BaseModule;
import com.ixlavik.intelligenceportal_gaochun.R;

public final class MyItemModule extends BaseModule {
    
    private View rootView;
    
    /**
     * Package-visible so that MyItemClickListener can read the row layout's id.
     */
    LinearLayout layout;
    
    private LinearLayout topLine;
    
    private TextView titleView;
    
    private TextView valueView;
    
    private ImageView iconView;
    
    @Override
    public final void bind(int position) {
        super.bind(position);
        
        rootView = getRootView();
        
        topLine = (LinearLayout)rootView.findViewById(R.id.myitem_topline);
        titleView = (TextView)rootView.findViewById(R.id.myitem_title);
        valueView = (TextView)rootView.findViewById(R.id.myitem_value);
        iconView = (ImageView)rootView.findViewById(R.id.myitem_icon);
        layout = (LinearLayout)rootView.findViewById(R.id.myitem_layout);
        
        // The value comes from dataKey, while the title and the icon use their own keys.
        bindText(dataKey, valueView);
        bindText(getTitleKey(), titleView);
        bindImage(getIconKey(), iconView);
        
        layout.setOnClickListener(new MyItemClickListener(this));
        
    }
    
    @Override
    public final void updateDictData() {
        System.out.println("----updateDictData--LIne--");
        // The base update runs first, and the clearing below is applied after it.
        super.updateDictData();
        
        String key = getClickKey();
        if ("jia_jrbs".equals(key)) {
            String realNameState = IpApplication.getInstance().getRealNameState();
            if ("2".equals(realNameState)) {
                valueView.setText("");
            }
        }
    }
    
    @Override
    public final void updateDynamicData(Object data) {
        super.updateDynamicData(data);
        
        // The dotted paths are resolved by the view binder against the incoming data.
        if ("jia_zmxy".equals(getClickKey())) {              
            
            String statusCode = getViewBinder().resolveValue(
                    "body.personInfo.person.zmxyData.statusCode", data);
            
            final String statusMessage = getViewBinder().resolveValue(
                    "body.personInfo.person.zmxyData.statusMessage", data);
            
            // These views are looked up again by the same ids, on the same root that bind used.
            LinearLayout layout = (LinearLayout)rootView.findViewById(R.id.myitem_layout);
            
            ImageView arrowView = (ImageView)rootView.findViewById(R.id.myitem_arrow);
            
            TextView value = (TextView)rootView.findViewById(R.id.myitem_value);
            
            // Code "0" enables the row and shows a prompt. Row clicks then go to a web page whose
            // address is the status message.
            if ("0".equals(statusCode)) {
                layout.setEnabled(true);
                arrowView.setVisibility(View.VISIBLE);
                value.setText(getViewBinder().toSpannable("##尚未评估##"));
                // This replaces the listener set in bind, so clicks open the web page instead of
                // calling the module switcher.
                layout.setOnClickListener(new WebViewClickListener(this, statusMessage));
            } else if ("1".equals(statusCode)) {
                // Code "1" shows the message as a score, and the disabled row does not respond to
                // clicks.
                layout.setEnabled(false);
                arrowView.setVisibility(View.INVISIBLE);
                value.setText(getViewBinder().toSpannable("##" + statusMessage + "##分"));
            } else {
                // Any other code, including null, disables the row and shows empty text but keeps
                // the arrow visible.
                layout.setEnabled(false);
                arrowView.setVisibility(View.VISIBLE);
                value.setText(getViewBinder().toSpannable(""));
            }
        }
    }
}
