/*
 * Shows city modules grouped by category, either a single channel chosen by the "moduelFlag" extra
 * or all categories with group titles. A blank strip at the top, sized from the "top" extra,
 * closes the screen when tapped, as do the close icon and the back key. On create, the stored menu
 * version is sent as request 2623. On success, the new version is saved, the returned modules are
 * merged into IpApplication, and the list is rebuilt through buildGroups. Groups are formed by
 * matching each CityMainName's class id against fixed category labels.
 */
package com.ixlavik.intelligenceportal_demo;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.city.CityMainProvider;
import com.ixlavik.intelligenceportal_demo.adapter.CityGroupAdapter;
import com.ixlavik.intelligenceportal_demo.model.CityGroup;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewMoreActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView title;
	private ImageView closeImage;
	private RelativeLayout blankLayout;
	private ListView listView;
	
	private CityGroupAdapter adapter;
	private HttpRequestManager requestManager;
	
	/**
	 * Read from the "moduelFlag" extra. It picks the title, the single-channel or all-groups
	 * layout, and whether group titles show.
	 */
	private String moduleFlag;
	private Intent intent;
	
	/**
	 * Height in pixels of the tappable blank strip above the list.
	 */
	private int topOffset;
	
	private boolean showTitles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_city_more);

		intent = this.getIntent();
		moduleFlag = intent.getStringExtra("moduelFlag");
		
		requestManager = new HttpRequestManager(this, mHandler, this);
		
		blankLayout = (RelativeLayout) findViewById(R.id.blank);
		title = (TextView) findViewById(R.id.textTitle);
		closeImage = (ImageView) findViewById(R.id.imgClose);
		listView = (ListView) findViewById(R.id.moreListView);
		
		closeImage.setOnClickListener(this);
		blankLayout.setOnClickListener(this);
		
		// Flags "1" to "6" show one channel without group titles. Any other value, including a
		// missing extra, shows the full grouped list with titles.
		if ("1".equals(moduleFlag)) {// 交通频道
			title.setText("交通频道");
			showTitles=false;
		} else if ("2".equals(moduleFlag)) {// 文化频道
			title.setText("文化频道");
			showTitles=false;
		} else if ("3".equals(moduleFlag)) {// 财富频道
			title.setText("财富频道");
			showTitles=false;
		} else if ("4".equals(moduleFlag)) {// 健康频道
			title.setText("健康频道");
			showTitles=false;
		} else if ("5".equals(moduleFlag)) {// 公益频道
			title.setText("公益频道");
			showTitles=false;
		} else if ("6".equals(moduleFlag)) {// 政务频道
			title.setText("政务频道");
			showTitles=false;
		} else {// 更多
			title.setText("更多");
			showTitles=true;
		}
		
		adapter = new CityGroupAdapter(this, NewMoreActivity.this,
				buildGroups(), mHandler, showTitles);
		listView.setAdapter(adapter);
		
		topOffset = intent.getIntExtra("top", 0);
		
		// Zero means the "top" extra was absent, so a third of the screen height is used; a 1920
		// px tall display gives 640.
		if(topOffset==0){
			DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    topOffset=dm.heightPixels/3;
		}
		
		// Only the height is taken from topOffset; the width fills the parent.
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, topOffset);
		blankLayout.setLayoutParams(layoutParams);
		
		//请求模块版本信息
		Map<String, String> map2 = new HashMap<String, String>();
		// The stored menuVersion is sent with request 2623; the reply is handled in onPostHandle.
		map2.put("menuVersion", PreferenceStore.getInstance(this).getString(
				"menuVersion"));
		requestManager.postRequest(2623,map2,2);
	}
	
	//按分类排列的组
	private List<CityGroup> buildAllGroups() {
		List<CityGroup> groupList = new ArrayList<CityGroup>();
		
		List<CityMainName> cityMainNames=CityMainProvider.getInstance().getCityMainNames(this);
		
		CityGroup traffic = new CityGroup();
		traffic.title = "交通";
		traffic.setItems(new ArrayList<CityMainName>());
		groupList.add(traffic);

		CityGroup culture = new CityGroup();
		culture.title = "文化";
		culture.setItems(new ArrayList<CityMainName>());
		groupList.add(culture);

		CityGroup wealth = new CityGroup();
		wealth.title = "财富";
		wealth.setItems(new ArrayList<CityMainName>());
		groupList.add(wealth);

		CityGroup health = new CityGroup();
		health.title = "健康";
		health.setItems(new ArrayList<CityMainName>());
		groupList.add(health);

		CityGroup public1 = new CityGroup();
		public1.title = "公益";
		public1.setItems(new ArrayList<CityMainName>());
		groupList.add(public1);

		CityGroup government = new CityGroup();
		government.title = "政务";
		government.setItems(new ArrayList<CityMainName>());
		groupList.add(government);

		CityGroup other = new CityGroup();
		other.title = "其他";
		other.setItems(new ArrayList<CityMainName>());
		groupList.add(other);

		for (int i = 0; i < cityMainNames.size(); i++) {
			String classtype = cityMainNames.get(i).getCityClassid();
			System.out.println("---cityClassid--------"+classtype);
			if ("财富".equals(classtype)) {
				wealth.getItems().add(cityMainNames.get(i));

			} else if ("公益".equals(classtype)) {
				public1.getItems().add(cityMainNames.get(i));

			} else if ("健康".equals(classtype)) {
				health.getItems().add(cityMainNames.get(i));
			} else if ("交通".equals(classtype)) {
				traffic.getItems().add(cityMainNames.get(i));

			} else if ("其他".equals(classtype)) {
				other.getItems().add(cityMainNames.get(i));

			} else if ("文化".equals(classtype)) {
				culture.getItems().add(cityMainNames.get(i));

			} else if ("政务".equals(classtype)) {
				government.getItems().add(cityMainNames.get(i));

			} else {
				other.getItems().add(cityMainNames.get(i));
			}
		}
		
		return groupList;
	}

	/**
	 * For flags "1" to "6", returns a single untitled group holding the entries whose class id
	 * equals that channel's label. Flag 1 is traffic, 2 culture, 3 wealth, 4 health, 5 public
	 * welfare and 6 government. Any other flag returns the full grouping.
	 */
	private List<CityGroup> buildGroups() {
		List<CityGroup> groupList = null;
		
		if ("1".equals(moduleFlag) || "2".equals(moduleFlag) || "3".equals(moduleFlag) ||
				"4".equals(moduleFlag) || "5".equals(moduleFlag) || "6".equals(moduleFlag) || "6".equals(moduleFlag)) {
			String label="";
			if ("1".equals(moduleFlag)) {// 交通频道
				label = "交通";
			} else if ("4".equals(moduleFlag)) {// 健康频道
				label = "健康";
			} else if ("2".equals(moduleFlag)) {// 文化频道
				label = "文化";
			} else if ("3".equals(moduleFlag)) {// 财富频道
				label = "财富";
			} else if ("6".equals(moduleFlag)) {// 政务频道
				label = "政务";
			} else if ("5".equals(moduleFlag)) {// 公益频道
				label = "公益";
			}
			groupList=new ArrayList<CityGroup>();
			List<CityMainName> cityMainNames=CityMainProvider.getInstance().getCityMainNames(this);
			CityGroup wealth = new CityGroup();
			wealth.setItems(new ArrayList<CityMainName>());
			groupList.add(wealth);
			for (int i = 0; i < cityMainNames.size(); i++) {
				String classtype = cityMainNames.get(i).getCityClassid();
				// label is never null here, so an entry with a null class id simply doesn't match.
				if (label.equals(classtype)) {
					wealth.getItems().add(cityMainNames.get(i));

				}
			}
			
		} else {// 更多
			groupList=buildAllGroups();
		}

		return groupList;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.imgClose:
		// The close icon and the blank strip both finish with the same slide-out animation that
		// the back key uses.
		case R.id.blank:
			this.finish();
			this.overridePendingTransition(0, R.anim.new_base_slide_right_out);
			break;
		}
	}
	

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(0, R.anim.new_base_slide_right_out);
	}
	
	@Override
	protected void onPostHandle(int requestCode, Object result, boolean sucess, int errorcode, String errormsg) {
		super.onPostHandle(requestCode, result, sucess, errorcode, errormsg);
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (sucess) {
			switch (requestCode) {
			// Skipped when the reply or its module list is null. The menu version is saved only
			// when present. Modules are put into moduleMap by KEY, so a repeated KEY replaces the
			// older entry. The whole moduleList is then replaced, and a new adapter is built from
			// buildGroups.
			case 2623: {
				CityModuleList mlist = (CityModuleList) result;
				if(mlist != null && mlist.getModuleList()!=null){
					if (mlist.getMenuVersion() != null) {
						System.out.println("----QueryModuleList-v--"+mlist.getMenuVersion());
						PreferenceStore.getInstance(this).putString("menuVersion", mlist.getMenuVersion());
					}
					List<CityModuleEntity> moduleList=mlist.getModuleList();
					
					for(int i=0;i<moduleList.size();i++){
						Map<String, CityModuleEntity> moduleMap=IpApplication.moduleMap;
						moduleMap.put(moduleList.get(i).getKEY(), moduleList.get(i));
					}
					
					IpApplication.moduleList = moduleList;

					
					adapter=new CityGroupAdapter(this, this, buildGroups(), mHandler, showTitles);
					listView.setAdapter(adapter);
					
				}
				break;
			}
			}
		}

	}

}
