/*
 * Builds a ready-made flow-chart view. It inflates flow_line, turns its grid into a three-column
 * grid that does not react to input, and binds a FlowLineAdapter over the values, with the step at
 * the 1-based locatePosition highlighted.
 */
package com.ixlavik.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * 
 * 流程图工厂
 *
 */
public final class FlowLineFactory {

    public static View createFlowLine(Context context, int locatePosition, String[] values) {
        View view = LayoutInflater.from(context).inflate(R.layout.flow_line, null);
        GridView grid = (GridView) view.findViewById(R.id.grid_flow);
        // Disabled so that cells show no press or selection feedback.
        grid.setEnabled(false);
        grid.setNumColumns(3);
        FlowLineItems items = new FlowLineItems(locatePosition, values);
        FlowLineAdapter adapter = new FlowLineAdapter(context, items);
        grid.setAdapter(adapter);
        return view;
    }

}
