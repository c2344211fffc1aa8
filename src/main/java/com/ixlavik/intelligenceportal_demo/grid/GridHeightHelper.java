/*
 * Sets a GridView's height so all its rows show without scrolling: it adds the measured heights of
 * the first rowCount adapter item views to one grid spacing per row, then writes the total into
 * the grid's layout params.
 */
package com.ixlavik.intelligenceportal_demo.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixlavik.intelligenceportal_gaochun.R;

public final class GridHeightHelper {
	public static void adjustGridHeight(Context context, GridView gridView, BaseAdapter adapter, int countList) {
		// four items per row
		int rowCount;
		// Rounds up to whole rows of four, so 9 items give 3 rows and 8 items give 2.
		if (countList % 4 != 0) {
			rowCount = countList / 4 + 1;
		} else {
			rowCount = countList / 4;
		}
		int rowsHeight = 0;
		for (int position = 0; position < rowCount; ++position) {
			View view = adapter.getView(position, null, gridView);
			view.measure(0, 0);
			rowsHeight += view.getMeasuredHeight();
		}
		int gridHeight = rowsHeight + rowCount * context.getResources().getDimensionPixelSize(R.dimen.grdiSpace);
		ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
		layoutParams.height = gridHeight;
		gridView.setLayoutParams(layoutParams);
	}
}
