/*
 * Opens the line detail for a tapped nearby-lines tab row. The row position is used directly as
 * the nearLinesTab index, with no offset. The up direction's own direct value is passed on, and a
 * line without up data only gets a toast saying it has no direction data.
 */
package com.dorvilix.traffic.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dorvilix.traffic.app.vo.BusLine;
import com.dorvilix.traffic.app.vo.BusLineDirect;

/**
 * 公交车点击实现类
 * 
 */
class NearLineTabClickListener  implements
		android.widget.AdapterView.OnItemClickListener {
	private final BlankFragment fragment;

	NearLineTabClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		BusLine busline = fragment.nearLinesTab.get(position);
		if (busline != null) {
			BusLineDirect up = busline.getUp();
			if (up != null) {
				fragment.gotoLineDetail(busline, up.getDirect());
			} else {
				Toast.makeText(fragment.getActivity(), "该公交车无方向数据",
						Toast.LENGTH_LONG).show();
			}
		}
	}
}
