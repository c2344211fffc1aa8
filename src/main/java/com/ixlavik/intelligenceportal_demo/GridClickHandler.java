/*
 * Handler that turns grid item clicks into navigation from NewCityFragment; each message's what is
 * a view id or a literal position. Most cases open a module by key through openModule, and some
 * also log the use. The appointment case picks an activity from configMap flags, and case 3 opens
 * a web page whose URL comes from configMap.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.city.NJZXWebActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.ixlavik.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.ixlavik.intelligenceportal_gaochun.R;

final class GridClickHandler extends Handler {
	GridClickHandler(NewCityFragment newCityFragment) {
		this.fragment = newCityFragment;
	}

	final NewCityFragment fragment;

	@Override 
	final public void handleMessage(Message msg) {
		// Set on every message before the switch, including unknown ones that fall to default.
		IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
		Intent mainIntent = null;
		String url;
		switch (msg.what) { 
		case R.id.healthChildHosptial:
			fragment.openModule("cs_gcyy");
			fragment.logUse("cs_gcyy");
			break;
		case R.id.gridView:
			// ReservationConfirmActivity opens only when is_yygh_ok is "1" and yygh_alert_content
			// exists; for example, is_yygh_ok "0" or a missing key leads to
			// ReservationWaitingActivity.
			if (IpApplication.configMap.containsKey("is_yygh_ok") && 
					"1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())){
				if (IpApplication.configMap.containsKey("yygh_alert_content")){
					String str=IpApplication.configMap.get("yygh_alert_content").getValue();
					Intent intent=new Intent(fragment.getActivity(),ReservationConfirmActivity.class);
					intent.putExtra("alertmsg",str);
					fragment.startActivity(intent);
				}else{
					fragment.startActivity(new Intent(fragment. activity,ReservationWaitingActivity.class));
				}
			}else{
				fragment.startActivity(new Intent(fragment. activity,ReservationWaitingActivity.class));
			}
			break;
		case R.id.healthNj:
			fragment.openModule("cs_jknj");
			break;
		case R.id.wealthCreditLoan:
			fragment.openModule("jia_xydk");
			break;
		case 3://南京资讯
			mainIntent = new Intent(fragment.getActivity(), NJZXWebActivity.class);
			// An empty URL is passed on when bmts_url isn't configured.
			url = "";
			if (IpApplication.getInstance().configMap.containsKey("bmts_url")) {               
				url = IpApplication.getInstance().configMap.get("bmts_url").getValue();
			}
			mainIntent.putExtra("url", url);
			mainIntent.putExtra("title", "南京资讯");
			fragment.startActivity(mainIntent);
			fragment.logUse("csbmtsweb");
			break;
		case 4:
			fragment.openModule("cs_sjzb");
			break;
		case R.id.govService://政务服务
			fragment.openModule("jiazwfw");
			break;
		default:

			break;
		}
	}

}
