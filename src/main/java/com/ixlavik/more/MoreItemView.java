/*
 * Grid cell view: a LinearLayout that inflates layout_more_item_adapter into itself, supplying the
 * children MoreGridAdapter looks up.
 */
package com.ixlavik.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class MoreItemView extends LinearLayout {
    private Context context;

    public MoreItemView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.layout_more_item_adapter, this, true);
    }
}
