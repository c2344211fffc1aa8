/*
 * Turns a tap on a city cell into either a help screen or a verify launch. When the real-name
 * state is "2" and the module behind the cell's key needs a guard, HelpActivity opens. Otherwise
 * the tapped city's drawable id picks the target. The owning CityGroupAdapter's verify handler is
 * registered on IpApplication, and VerifyLauncher starts with a fixed module id for that drawable
 * or with the city's own key for the default web icon. Reservation goes to verify or to help,
 * depending on the real-name state.
 */
package com.ixlavik.intelligenceportal_demo.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.utils.VerifyLauncher;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

final class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final CityGroupAdapter owner;
	/**
	 * Cities of one group, in the same order as the grid's cells, so an item position indexes this
	 * list directly.
	 */
	final List groups;

	GroupItemClickListener(CityGroupAdapter owner, List groups) {
		this.owner = owner;
		this.groups = groups;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only grids with the newGridView id are handled; any other id falls to the empty default.
		switch(parent.getId()) {
		case R.id.newGridView:
		int picId = ((CityMainName)this.groups.get(position)).getPicId();
		Object tag = view.getTag();
		boolean guarded = false;
		if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			// The view's tag is the CellHolder set by CityMoreGridAdapter, and its city's key
			// looks up the module entry.
			String key = ((CityMoreGridAdapter.CellHolder)tag).city.getKey();
			CityModuleEntity module = IpApplication.getInstance().getModule(key);
			// A guarded module opens HelpActivity with its id and title, and the flag skips the
			// verify launch. A missing module, or one without the guard, falls through to verify.
			if (module != null && module.isNeedGuard()) {
				Intent intent = new Intent(this.owner.context, HelpActivity.class);
				String title = module.getVALUE();
				intent.putExtra("moduleid", module.getMODULEID());
				intent.putExtra("title", title);
				this.owner.activity.startActivity(intent);
				guarded = true;
			}
		}

		if (!guarded) {
			// The handler is registered before the switch, so it is set even when the drawable
			// matches no case and nothing launches.
			IpApplication.getInstance().setVerifyHandler(this.owner.verifyHandler);
			// Each known drawable maps to a fixed module id, passed with that drawable to
			// startVerifyWithId, with false as the first argument in every case.
			switch(picId) {
				case R.drawable.city_cgjk:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "yogcgjk", R.drawable.city_cgjk);
				// Returning here ends the click just as the breaks below do, since nothing runs
				// after the outer switch.
				return;
				case R.drawable.city_gynj:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csgynj", R.drawable.city_gynj);
				break;
				case R.drawable.city_hospital:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cs_etyy", R.drawable.city_hospital);
				break;
				default:
				break;
				case R.drawable.city_scanner:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "gjshao", R.drawable.city_scanner);
				break;
				case R.drawable.city_shua:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "gjsha", R.drawable.city_shua);
				break;
				case R.drawable.city_qact:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "yogcgdh", R.drawable.city_qact);
				break;
				case R.drawable.city_trafficsearch:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cs_gjcx", R.drawable.city_trafficsearch);
				break;
				case R.drawable.city_webdefault:
				// Cities drawn with the default web icon have no fixed id here, so the city's own
				// key from the cell tag is used. The tag is also kept on the adapter as
				// selectedTag.
				if (tag != null) {
					this.owner.selectedTag = tag;
					CityMainName city = ((CityMoreGridAdapter.CellHolder)tag).city;
					VerifyLauncher.create(this.owner.context).startVerifyWithId(false, city.getKey(), R.drawable.city_webdefault);
				}
				break;
				case R.drawable.bian_tip:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csbmts", R.drawable.bian_tip);
				break;
				case R.drawable.blood_record_btn:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csxxue", R.drawable.blood_record_btn);
				break;
				case R.drawable.city_bmtsweb:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csbmtsweb", R.drawable.city_bmtsweb);
				break;
				case R.drawable.city_main_3dnavigation:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cs3ddh", R.drawable.city_main_3dnavigation);
				break;
				case R.drawable.city_main_bicycle:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cszxc", R.drawable.city_main_bicycle);
				break;
				case R.drawable.city_main_docreport:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csxjbg", R.drawable.city_main_docreport);
				break;
				case R.drawable.city_main_emergency:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cs120", R.drawable.city_main_emergency);
				break;
				case R.drawable.city_main_fxzh:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cs_flood", R.drawable.city_main_fxzh);
				break;
				case R.drawable.city_main_gzq:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cs_gzq", R.drawable.city_main_gzq);
				break;
				case R.drawable.city_main_hotconcern:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csrdgz", R.drawable.city_main_hotconcern);
				break;
				case R.drawable.city_main_identitycard:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cssfzcx", R.drawable.city_main_identitycard);
				break;
				case R.drawable.city_main_plantsearch:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cshbcx", R.drawable.city_main_plantsearch);
				break;
				case R.drawable.city_main_road:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cssslk", R.drawable.city_main_road);
				break;
				case R.drawable.city_main_societyensure:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csybyp", R.drawable.city_main_societyensure);
				break;
				case R.drawable.city_main_subway:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csdt", R.drawable.city_main_subway);
				break;
				case R.drawable.city_main_telephone:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csbmrx", R.drawable.city_main_telephone);
				break;
				case R.drawable.city_main_trainsearch:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cshc", R.drawable.city_main_trainsearch);
				break;
				case R.drawable.same_name_icon:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "cstmcx", R.drawable.same_name_icon);
				break;
				case R.drawable.school_search:
				VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "csxqcx", R.drawable.school_search);
				break;
				case R.drawable.reservation:
				// Real-name state "0" starts the verify flow. Any other state shows the help
				// screen for module "28", titled from moduleMap when it holds the module and from
				// the fixed fallback title otherwise.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					VerifyLauncher.create(this.owner.context).startVerifyWithId(false, "yyghnew", R.drawable.reservation);
				} else {
					Intent helpIntent = new Intent(this.owner.context, HelpActivity.class);
					String moduleTitle;
					if (IpApplication.moduleMap.containsKey("yyghnew")) {
						moduleTitle = IpApplication.moduleMap.get("yyghnew").getVALUE();
					} else {
						moduleTitle = "预约挂号";
					}

					helpIntent.putExtra("moduleid", "28");
					helpIntent.putExtra("title", moduleTitle);
					this.owner.activity.startActivity(helpIntent);
				}
				break;
			}
		}
		break;
		default:
		break;
		}
	}
}
