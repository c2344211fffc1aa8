/*
 * Handles taps on the module grids of the more-screen list, and behaves differently depending on
 * the adapter's edit mode. In edit mode, the tapped module is appended to the first group of the
 * adapter's categories. This is skipped if its key is already there or the group has reached
 * maxAddCount; otherwise the first row's grid and this row's grid are refreshed. Outside edit
 * mode, a guarded module opens HelpActivity when the real-name state is "2". Otherwise the item's
 * drawable id selects a module key for VerifyLauncher. All state is read and written through
 * MoreAdapter's package-visible fields.
 */
package com.ixlavik.more;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.activity.family.HelpActivity;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.utils.VerifyLauncher;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * Grid项点击的监听器，进行相应的菜单跳转
 */
final class GridItemClickListener implements OnItemClickListener {
	/**
	 * Shared state holder; edit mode, categories, grids and the change flag are all read and
	 * written on it directly.
	 */
	final MoreAdapter adapter;
	/**
	 * The module list of the row this listener is bound to; the click position indexes into it.
	 */
	final List items;
	/**
	 * View holder of that row, used to refresh the row's own grid after an add.
	 */
	final MoreAdapter.ViewHolder holder;
	GridItemClickListener(final MoreAdapter adapter, final List items, final MoreAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.items = items;
		this.holder = holder;
	}
	
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityMainName cityMainName = (CityMainName) this.items.get(position);
		// Taken before branching because the non-edit switch selects the module by this drawable
		// id.
		int picid = cityMainName.getPicId();
		List<CityMainName> myAppItems;
		if(this.adapter.editMode) {
			// An empty first group is bound in getView with one column and disabled, so it is
			// switched back to four enabled columns before the first module is added.
			if(adapter.categories.get(0).getItems().size() == 0) {
				adapter.dragGrid.setNumColumns(4);
				adapter.dragGrid.setEnabled(true);
			}
			boolean exists = false;
			// 判断该模块是否已经被添加
			String targetKey = ((CityMainName) this.items.get(position)).getKey();
			// myAppsGroup is the same object as categories.get(0) (set in the MoreAdapter
			// constructor), so the duplicate check and the add below work on one list.
			myAppItems = adapter.myAppsGroup.getItems();
			for(int i=0; i<myAppItems.size(); i++) {
				// Matching is by key, so a module already in the first group is never added a
				// second time.
				if(targetKey.equals(myAppItems.get(i).getKey())) {
					exists = true;
					break;
				}
			}
			
			if(!exists) {
				int count = adapter.categories.get(0).getItems().size();
				// With maxAddCount 8 and 8 modules already present, only the toast is shown and
				// nothing changes.
				if(count >= adapter.maxAddCount) {
					Toast.makeText(adapter.context, "最多添加" + adapter.maxAddCount + "个应用", Toast.LENGTH_LONG).show();
				} else {
					// Setting this flag is what later makes MoreActivity.saveMyModules store the
					// new list and send request 2992.
					adapter.hasChanged = true;
					adapter.categories.get(0).getItems().add((CityMainName)this.items.get(position));
					// Refreshes the first row so the new module appears there; the next line
					// refreshes the row that was tapped.
					adapter.itemGrids[0].notifyDataSetChanged();
					((MoreGridAdapter) holder.gridView.getAdapter()).notifyDataSetChanged();
				}
			}
		} else {
			// The tag is cast to MoreGridAdapter.ItemViewHolder below, both for the guard check
			// and for web-default items.
			Object selectedItem = view.getTag();
			// Becomes true once HelpActivity has been started, so the module switch below is
			// skipped for this tap.
			boolean isReaded = false;
			
			
	        if("2".equals(IpApplication.getInstance().getRealNameState())) {
	        	String moduleKey = ((MoreGridAdapter.ItemViewHolder) selectedItem).item.getKey();
			    CityModuleEntity module = IpApplication.getInstance().getModule(moduleKey);
				// A missing module, or one without the guard flag, falls through to the normal
				// launch.
				if(module != null && module.isNeedGuard()) {
					isReaded = true;
					Intent nIntent = new Intent(adapter.context, HelpActivity.class); 
					String title = module.getVALUE();
					nIntent.putExtra("moduleid", module.getMODULEID());
					nIntent.putExtra("title", title);
					adapter.activity.startActivity(nIntent);
				}
	        } 
	        
			if(!isReaded){
					// The adapter's MoreMessageHandler is registered on the application before any
					// VerifyLauncher call in the switch.
					IpApplication.getInstance().setVerifyHandler(adapter.handler);
					// Each case passes false, a fixed module key and the same drawable id; ids
					// that are not listed do nothing.
					switch(picid) {
					case R.drawable.city_cgjk:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "yogcgjk", R.drawable.city_cgjk);
						break;
					case R.drawable.city_qact:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "yogcgdh", R.drawable.city_qact);
					    break;
					case R.drawable.city_gynj:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csgynj", R.drawable.city_gynj);
						break;
					case R.drawable.city_bmtsweb:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csbmtsweb", R.drawable.city_bmtsweb);
						break;
					case R.drawable.bian_tip:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csbmts", R.drawable.bian_tip);
						break;
					case R.drawable.city_hospital:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cs_etyy", R.drawable.city_hospital);
						break;
					case R.drawable.city_main_road:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cssslk", R.drawable.city_main_road);
						break;
					case R.drawable.city_main_bicycle:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cszxc", R.drawable.city_main_bicycle);
						break;
					case R.drawable.city_main_subway:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false,"csdt", R.drawable.city_main_subway);
						break;
					case R.drawable.city_scanner:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false,"gjshao", R.drawable.city_scanner);
						break;
					case R.drawable.city_shua:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false,"gjsha", R.drawable.city_shua);
						break;
					case R.drawable.city_main_identitycard:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cssfzcx", R.drawable.city_main_identitycard);
						break;
					case R.drawable.city_main_societyensure:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csybyp", R.drawable.city_main_societyensure);
						break;
					case R.drawable.reservation:
						// State "0" goes through verification; any other state opens HelpActivity
						// with module id "28". With state "2", a guarded module has already opened
						// HelpActivity above and this case is not reached.
						String mark = IpApplication.getInstance().getRealNameState();
						if("0".equals(mark)){
							VerifyLauncher.create(adapter.context).startVerifyWithId(false, "yyghnew", R.drawable.reservation);
						} else {
							Intent nIntent = new Intent(adapter.context, HelpActivity.class); 
							String moduleName = "yyghnew";
							String title = "预约挂号";
							// Uses the server-supplied module name when moduleMap has the key;
							// otherwise the built-in title is kept.
							if(IpApplication.moduleMap.containsKey(moduleName)){
								title = IpApplication.moduleMap.get(moduleName).getVALUE();
							}
							String moduleId = "28";
							nIntent.putExtra("moduleid", moduleId);
							nIntent.putExtra("title", title);
							adapter.activity.startActivity(nIntent);
						}
						break;
					case R.drawable.same_name_icon:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cstmcx", R.drawable.same_name_icon);
						break;
					case R.drawable.blood_record_btn:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csxxue", R.drawable.blood_record_btn);
						break;
					case R.drawable.school_search:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csxqcx", R.drawable.school_search);
						break;
					case R.drawable.city_main_emergency:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cs120", R.drawable.city_main_emergency);
						break;
					case R.drawable.city_trafficsearch:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cs_gjcx", R.drawable.city_trafficsearch);
						break;
					case R.drawable.city_main_fxzh:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cs_flood", R.drawable.city_main_fxzh);
						break;
					case R.drawable.city_main_gzq:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cs_gzq", R.drawable.city_main_gzq);
						break;
					case R.drawable.city_main_plantsearch:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cshbcx", R.drawable.city_main_plantsearch);
						break;
					case R.drawable.city_main_trainsearch:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cshc", R.drawable.city_main_trainsearch);
						break;
					case R.drawable.city_main_docreport:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csxjbg", R.drawable.city_main_docreport);
						break;
					case R.drawable.city_main_3dnavigation:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "cs3ddh", R.drawable.city_main_3dnavigation);
						break;
					case R.drawable.city_main_telephone:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csbmrx", R.drawable.city_main_telephone);
						break;
					case R.drawable.city_main_hotconcern:
						VerifyLauncher.create(adapter.context).startVerifyWithId(false, "csrdgz", R.drawable.city_main_hotconcern);
						break;
					case R.drawable.city_webdefault:
						// Web-default items carry their own key, taken from the tagged holder
						// rather than fixed here. The holder is kept on the adapter as the current
						// selection. A null tag does nothing.
						if(selectedItem != null){
					    	adapter.selectedItem = selectedItem;
					    	cityMainName = ((MoreGridAdapter.ItemViewHolder) selectedItem).item;
							VerifyLauncher.create(adapter.context).startVerifyWithId(false, cityMainName.getKey(), R.drawable.city_webdefault);
					    }
						break;
					default:
						break;
				}
			}
		}
	}
}
