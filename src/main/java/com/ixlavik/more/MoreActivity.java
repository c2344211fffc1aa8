/*
 * Shows every module grouped into eight categories; the first group is built from a
 * comma-separated key list stored as "more_my" in application data. onCreate builds the adapter
 * from that list; unless the real-name state is "2", it shows the manage button and sends request
 * 2991. A 2991 reply with a different menuKey replaces the stored list and rebuilds the adapter,
 * and a 2623 reply refreshes the application's module map before rebuilding. The manage button,
 * close button and back key toggle the adapter's edit mode. Leaving edit mode calls saveMyModules,
 * which stores the first group's keys and sends 2992 only if the adapter reports a change.
 */
package com.ixlavik.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleEntity;
import com.ixlavik.intelligenceportal.model.city.module.CityModuleList;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.city.CityMainProvider;
import com.ixlavik.intelligenceportal_demo.model.CityGroup;
import com.ixlavik.intelligenceportal_demo.grid.PreferenceStore;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreActivity extends BaseActivity implements OnClickListener {
	private ImageView closeImage;
    private TextView titleText;
	private HttpRequestManager netClient;
	private Intent rIntent; //获取传过来的从哪个先进入更多的。
	/**
	 * Category selector from the launching intent; categoryName turns "1"–"6" into a category
	 * title.
	 */
	private String moduelFlag;
	private MoreAdapter adapter;
	/**
	 * List position scrolled to after every adapter rebuild; it is 0 unless moduelFlag matched a
	 * category.
	 */
	private int selectedIndex = 0;
	private ListView moreListView;
	/**
	 * Static so MoreAdapter.enterEditMode can change the label. It points at the view of the
	 * instance last resumed until that instance is destroyed.
	 */
	public static TextView manageText;
	/**
	 * Keys of the first group, refilled from "more_my" by setupAdapter and read by
	 * containsMyModule.
	 */
	private List<String> myModuleNames;
	private String editLabel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, or the request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		setContentView(R.layout.layout_more);//加载more的布局
		rIntent = getIntent(); 
		moduelFlag = rIntent.getStringExtra("moduelFlag");
		netClient = new HttpRequestManager(this, mHandler, this);
		titleText = (TextView)findViewById(R.id.textTitle);  //标题
		closeImage = (ImageView)findViewById(R.id.imgClose);	//关闭
		moreListView = (ListView)findViewById(R.id.moreListView);
		manageText = (TextView)findViewById(R.id.textManger);
		// Must exist before setupAdapter runs, because setupAdapter clears and refills it.
		myModuleNames = new ArrayList<String>();
		editLabel = getResources().getString(R.string.more_edit);
		closeImage.setOnClickListener(this);
		manageText.setOnClickListener(this);
		setupAdapter();
		String realNameState = IpApplication.getInstance().getRealNameState();
		// In state "2" the manage button is hidden, so edit mode cannot be toggled from it and no
		// 2991 request is sent.
		if("2".equals(realNameState))
		{
			manageText.setVisibility(View.GONE);
		}else{
			manageText.setVisibility(View.VISIBLE);
			Map<String, String> paras = new HashMap<String, String>();
			netClient.sendEncryptedRequest(2991, paras);
		}
		
		titleText.setText("全部");
		
	}
	
	
	/**
	 * 构造分类列表的数据
	 */
	private List<CityGroup> buildCategories() {
		// The groups are added in a fixed order (0 my apps, 1 交通, 2 文化, 3 财富, 4 健康, 5 公益, 6 政务, 7
		// 其他). The indices in the loop below depend on this order, so both must change together.
		List<CityGroup> categories = new ArrayList<CityGroup>();
		List<CityMainName> models =  CityMainProvider.getInstance().getCityMainNames(this);
		CityGroup groupBs = null;
		groupBs = new CityGroup();
		groupBs.title = "我的应用";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "交通";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "文化";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "财富";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "健康";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "公益";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "政务";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		groupBs = new CityGroup();
		groupBs.title = "其他";
		groupBs.setItems(new ArrayList<CityMainName>());
		categories.add(groupBs);
		
		
		for (int i=0;i<models.size();i++) {
			String type = models.get(i).getCityClassid();
			System.out.println("---cityClassid--------"+type);
			//匹配我的应用中的应用
			boolean mark = containsMyModule(models.get(i).getKey());
			if(mark){ 
				categories.get(0).getItems().add(models.get(i));
			}
			
			if ("财富".equals(type)) {
				categories.get(3).getItems().add(models.get(i));
			} else if ("公益".equals(type)) {
				categories.get(5).getItems().add(models.get(i));
			} else if ("健康".equals(type)) {
				categories.get(4).getItems().add(models.get(i));
			}  else if ("交通".equals(type)) {
				categories.get(1).getItems().add(models.get(i));
			} else if ("其他".equals(type)) {
				categories.get(7).getItems().add(models.get(i));
			} else if ("文化".equals(type)) {
				categories.get(2).getItems().add(models.get(i));
			} else if ("政务".equals(type)) {
				categories.get(6).getItems().add(models.get(i));
			} else {
				categories.get(7).getItems().add(models.get(i));
			}
		}
		return categories;
	}
	
	/**
	 * 加载分类列表
	 */
	private List<CityGroup> loadCategories() {
		List<CityGroup> categories = null;
		String catName = "";
		// A null or empty flag leaves selectedIndex unchanged. For flag "3", categoryName returns
		// 财富, which matches index 3, so selectedIndex becomes 3. Flag "9" gives "", which matches
		// no title.
		if(moduelFlag == null || "".equals(moduelFlag)){
			categories = buildCategories();
		}else{
			catName = categoryName(moduelFlag);
			categories = buildCategories();
			for (int i=0;i<categories.size();i++) {
				String oneCat = categories.get(i).title;
					if(catName.equals(oneCat)){
						selectedIndex = i;
					}
				}
			categories = buildCategories();
		}
		
		return categories;
	}
	
	// 处理点击事件
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgClose:
		case R.id.blank:
			closeOrExitEdit();
			break;
		case R.id.textManger:
			// Leaving edit mode restores the label and saves before switching off.
			// notifyDataSetChanged rebinds every row, and getView then pushes the new mode into
			// each grid adapter.
			if (adapter != null && manageText != null) {
				Boolean isEdit = adapter.getEditMode();
				if (isEdit) {
					manageText.setText(editLabel);
					saveMyModules();
				} else {
					manageText.setText("完成");
				}
				isEdit = !isEdit;
				adapter.setEditMode(isEdit);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * While editing, back only leaves edit mode and saves; a second press closes the screen.
	 */
	public void onBackPressed() {
		closeOrExitEdit();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Points the shared static back at this instance's view, because another instance may have
		// replaced it.
		manageText = (TextView)findViewById(R.id.textManger);
	}

	@Override
	protected void onDestroy() {
		// Cleared only if it still belongs to this activity, so a newer instance's view is left in
		// place.
		if (manageText != null && manageText.getContext() == this) {
			manageText = null;
		}
		super.onDestroy();
	}
	
	/* 关闭页面或结束编辑模式 */
	private void closeOrExitEdit() {
		Boolean isEdit = adapter.getEditMode();
		if (isEdit) {
			manageText.setText(editLabel);
			adapter.setEditMode(!isEdit);
			adapter.notifyDataSetChanged();
			saveMyModules();
		} else {
			finish();
			// The exit animation slides the screen out to the right, and no enter animation is
			// used.
			overridePendingTransition(0, R.anim.new_base_slide_right_out);
		}
	}
	
	@Override
	protected void onPostHandle(int service, Object result, boolean isSuccess,
			int rc, String dsc) {
		super.onPostHandle(service, result, isSuccess, rc, dsc);
		
		// The popup is dismissed for every reply, whether it succeeded or failed.
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if(isSuccess){
			switch (service) {
			// The menu version is stored, every module is indexed by KEY in moduleMap, and the
			// list is replaced. The adapter is then rebuilt so items reflect the new modules.
			case 2623:
				CityModuleList module = (CityModuleList) result;
				if(module != null && module.getModuleList() != null){
					if(module.getMenuVersion() != null){
						System.out.println("----QueryModuleList-v--"+ module.getMenuVersion());
						PreferenceStore store = PreferenceStore.getInstance(this);
						store.putString("menuVersion", module.getMenuVersion());
					}
					List<CityModuleEntity> moduleList = module.getModuleList();
					for (int i = 0; i < moduleList.size(); i++) {
						IpApplication.moduleMap.put(moduleList.get(i).getKEY(), moduleList.get(i));
					}
					IpApplication.moduleList = moduleList;
					setupAdapter();
				}
				break;
			case 2991:
				JSONObject json = (JSONObject) result;
				String menuKey = json.optString("menuKey");
				// optString yields "" when menuKey is absent. If the stored value already equals
				// the reply (e.g. "a,b" and "a,b"), nothing is rebuilt.
				if(!menuKey.equals(IpApplication.getInstance().getSPData("more_my")))
				{
					myModuleNames.clear();
					IpApplication.getInstance().setSPData("more_my", menuKey);
					setupAdapter();
				}
				
				break;
			}
		}
	}
	
	/**
	 * 根据傍挑菜单获取类别
	 */
	private static String categoryName(String parm) {
		String name = "";
		try {
			int index = Integer.parseInt(parm);
			switch (index) {
			case 1:
				name = "交通";
				break;
			case 2:
				name = "文化";
				break;
			case 3:
				name = "财富";
				break;
			case 4:
				name = "健康";
				break;
			case 5:
				name = "公益";
				break;
			case 6:
				name = "政务";
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			name = "";
		}
		
		return name;
	}
	
	/**
	 * @param key
	 * @return 是否含moduleKey
	 */
	private boolean containsMyModule(String key){
		// Linear search by exact key; key must not be null, since equals is called on it.
		boolean mark = false;
	  	for(int i=0;i<myModuleNames.size();i++){
	  		if(key.equals(myModuleNames.get(i))){
	  			mark = true;
	  			break;
	  		}
	  	}
		return mark;
	}
	
	/**
	 * 启动模块布局
	 */
	private void setupAdapter() {
		String mres = IpApplication.getInstance().getSPData("more_my");
		// Each comma-separated piece becomes one key, and the list is rebuilt from scratch on
		// every call.
		String []res = mres.split(",");
		myModuleNames.clear();
		for(int i=0;i<res.length;i++){
			myModuleNames.add(res[i]);
		}
		// A new adapter is built each time, so edit mode and the change flag start again at false.
		adapter = new MoreAdapter(this, this, loadCategories(), mHandler);
		moreListView.setAdapter(adapter);
		moreListView.setSelection(selectedIndex);
	}
	
	/**
	 * 保存我的所有模块
	 */
	private void saveMyModules() {
		// In state "2" the first group is never saved, matching the hidden manage button.
		String realNameState = IpApplication.getInstance().getRealNameState();
		if("2".equals(realNameState))
		{
			return;
		}
		// Nothing is written unless the adapter reports a change. Keys are joined with commas and
		// no trailing comma, so [a, b, c] gives "a,b,c" and an empty group gives "".
		if(adapter != null && adapter.hasChanged()){
			List<CityMainName> items = adapter.getCategories().get(0).getItems();
			// This local String shadows the list field, which is not updated here.
			String myModuleNames = "";
			for(int i=0;i<items.size();i++){
				if(i == items.size()-1){
					myModuleNames = myModuleNames + items.get(i).getKey();
				}else{
					myModuleNames = myModuleNames + items.get(i).getKey() + ",";
				}
			}
			IpApplication.getInstance().setSPData("more_my", myModuleNames);
			
			Map<String, String> params = new HashMap<String, String>();
			params.put("menuKey", myModuleNames);
			netClient.sendEncryptedRequest(2992, params);
		}
	}

}
