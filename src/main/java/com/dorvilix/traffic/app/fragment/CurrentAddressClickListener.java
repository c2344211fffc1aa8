/*
 * Fills the start-address field with the current address. It is taken from the app-wide instance
 * first and from the fragment's saved preferences second. With neither available, a toast says
 * location is still in progress.
 */
package com.dorvilix.traffic.app.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dorvilix.traffic.app.App;

class CurrentAddressClickListener implements android.view.View.OnClickListener {
	private final BlankFragment fragment;

	CurrentAddressClickListener(BlankFragment blankFragment) {
		fragment = blankFragment;
	}

	@Override
    public void onClick(View view) {
        String getAddress = "";
        getAddress = App.getInstance().getAddress();
        if (TextUtils.isEmpty(getAddress)) {
    		// The "address" key defaults to an empty string, so a missing entry still lands in the
    		// toast branch below.
    		getAddress = fragment.pushServicepreferences.getString("address", "");
		}
        if (getAddress != null && getAddress.length() > 0 ) {
            fragment.etSearchBegin.setText(getAddress);
		}
        else {
			Toast.makeText(fragment.getActivity(), "正在定位，请稍等",
                    Toast.LENGTH_LONG).show();
		}
    }
}
