/*
 * Opens GoPlanActivity for a tapped route result. The start and end names go in as string extras,
 * and the chosen TrafficPolicy goes in as a serializable extra under "policy".
 */
package com.dorvilix.traffic.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dorvilix.traffic.app.activity.GoPlanActivity;
import com.dorvilix.traffic.app.vo.TrafficPolicy;

class SearchResultClickListener implements android.widget.AdapterView.OnItemClickListener {
	private final BlankFragment fragment;

	SearchResultClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position minus one indexes searchGoWhereLines, so row 1 opens policy 0 and row 3
        // opens policy 2.
        TrafficPolicy trafficPolicy = fragment.searchGoWhereLines.get(position - 1);
        Intent intent = new Intent(fragment
                .getActivity(), GoPlanActivity.class);
        intent.putExtra("strStart", fragment.strStart);
        intent.putExtra("strEnd", fragment.strEnd);

        Bundle bundle = new Bundle();
        bundle.putSerializable("policy", trafficPolicy);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
