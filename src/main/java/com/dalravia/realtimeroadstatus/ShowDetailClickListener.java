/*
 * Opens ShowDetailActivity for the selected road when the network is available. It passes the road
 * fields stored by MapStatusChangeListener, plus m_strUpdateTime, m_currDeviceId, m_currUserId,
 * m_currOperLat and m_currOperLng, as string extras.
 */
package com.dalravia.realtimeroadstatus;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dalravia.operation.Operaton;

class ShowDetailClickListener implements View.OnClickListener {
	final MainActivity	mainActivity;

	ShowDetailClickListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public void onClick(View view) {
		// Without a network it shows a toast, dismisses the dialog and clears m_MarkerClikLockFlag
		// instead of opening the detail screen.
		if (!Operaton.checkNetWorkStatus(mainActivity)) {
			Toast.makeText(mainActivity, R.string.err_msg_not_network, Toast.LENGTH_SHORT).show();
			mainActivity.dialog.dismiss();
			mainActivity.m_MarkerClikLockFlag = false;
		} else {
			Intent intent = new Intent();
			intent.putExtra("roadname", mainActivity.m_currRoadName);
			intent.putExtra("subname", mainActivity.m_currSubName);
			intent.putExtra("direction", mainActivity.m_currDirection);
			intent.putExtra("recordtime", mainActivity.m_strUpdateTime);
			// m_currStatus holds the status number as a string, e.g. "2", and lat and lng come
			// from String.valueOf on the snapped position.
			intent.putExtra("roadstatus", mainActivity.m_currStatus);
			intent.putExtra("lat", mainActivity.m_currLat);
			intent.putExtra("lng", mainActivity.m_currLng);
			intent.putExtra("deviceid", mainActivity.m_currDeviceId);
			intent.putExtra("userid", mainActivity.m_currUserId);
			intent.putExtra("operlat", mainActivity.m_currOperLat);
			intent.putExtra("operlng", mainActivity.m_currOperLng);
			intent.setClass(mainActivity, com.dalravia.realtimeroadstatus.ShowDetailActivity.class);
			mainActivity.startActivity(intent);
		}
	}
}
