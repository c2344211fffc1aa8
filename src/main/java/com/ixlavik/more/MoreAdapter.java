/*
 * List adapter with one row per category; each row shows the title and a grid of modules backed by
 * a fresh MoreGridAdapter. The 我的应用 row uses a draggable grid and the other rows use a plain
 * GridView, each with click listeners from this package. It also holds the shared state those
 * listeners and MoreMessageHandler use: edit mode, the first group, each row's grid adapter, the
 * change flag and the selected item. enterEditMode switches every bound grid into select mode and
 * relabels MoreActivity.manageText.
 */
package com.ixlavik.more;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlavik.intelligenceportal.BaseActivity;
import com.ixlavik.intelligenceportal.IpApplication;
import com.ixlavik.intelligenceportal.model.city.CityMainName;
import com.ixlavik.intelligenceportal.net.HttpRequestManager;
import com.ixlavik.intelligenceportal.utils.plug.PluginLauncher;
import com.ixlavik.intelligenceportal_demo.model.CityGroup;
import com.ixlavik.intelligenceportal_demo.grid.GridHeightHelper;
import com.ixlavik.intelligenceportal_gaochun.R;
import com.ixlavik.more.view.DragGrid;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MoreAdapter extends BaseAdapter {
    
	Context context;
	BaseActivity activity;
	List<CityGroup> categories;
	/**
	 * Separate from eventHandler; GridItemClickListener registers this one with the application
	 * before starting verification.
	 */
	Handler handler = new MoreMessageHandler(this);
	
	private HttpRequestManager netClient;
	private Handler eventHandler;
	
    /**
     * The first group, taken from categories.get(0), so categories must not be empty.
     */
    CityGroup myAppsGroup; 
    Object selectedItem;// 当前选中的模块
    DragGrid dragGrid;
    /**
     * The last grid adapter bound for each row; an entry stays null until its row has been shown.
     */
    MoreGridAdapter [] itemGrids;
    Boolean editMode;
    PluginLauncher plugManager;
    Vibrator vibrator;
    public int maxAddCount;
    /**
     * Set by GridItemClickListener or markChanged, and read by MoreActivity.saveMyModules.
     */
    boolean hasChanged;
    
    public MoreAdapter(BaseActivity activity, Context context, List<CityGroup> categories, Handler handler) {
		this.context = context;
		this.activity = activity;
		this.categories = categories;
        this.eventHandler = handler;
        this.myAppsGroup = this.categories.get(0);
        this.netClient = new HttpRequestManager(context, handler);
        this.plugManager = new PluginLauncher(context);
        this.editMode = false;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        this.itemGrids = new MoreGridAdapter[categories.size()]; 
        // The per-row limit on modules in the first group, read from the integer resource.
        this.maxAddCount = Integer.valueOf(context.getResources().getInteger(R.integer.moreAddNum));
        this.hasChanged = false;
	}
    
    public final List<CityGroup> getCategories() {
    	return this.categories;
    }
    
	public final boolean hasChanged() {
		return this.hasChanged;
	}
	
	public final void markChanged() {
		this.hasChanged = true;
	}
    
    public final Boolean getEditMode() {
    	return this.editMode;
	}
	public final void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}
    
    public final int getCount() {
		return categories.size();
	}

	public final Object getItem(int position) {
		return categories.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_more_adapter, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.textTitle);
			holder.gridView = (GridView) convertView.findViewById(R.id.newGridView);
			holder.dragView = (DragGrid) convertView.findViewById(R.id.newDragGridView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final CityGroup categoryItem = categories.get(position);
		final List<CityMainName> items = categoryItem.getItems();
		holder.titleView.setText(categoryItem.title);
		// A new grid adapter is made on every bind and stored by row, so later refreshes reach the
		// adapter the row shows.
		final MoreGridAdapter gridAdapter = new MoreGridAdapter(activity, context, categoryItem, this.myAppsGroup, this);
		itemGrids[position] = gridAdapter;
		// Each bind copies the current edit mode into the grid, which is how a full
		// notifyDataSetChanged spreads a mode change.
		gridAdapter.setSelectMode(editMode);
		// 设置GridView控件的显示形式
		if("我的应用".equals(categoryItem.title)) {
			// State "2" or an empty group gives one disabled column; otherwise there are four
			// columns and dragging is enabled.
			if("2".equals(IpApplication.getInstance().getRealNameState())) {
				holder.dragView.setNumColumns(1);
				holder.dragView.setEnabled(false);
			} else if(categories.get(0).getItems().size() == 0){
				holder.dragView.setNumColumns(1);
				holder.dragView.setEnabled(false);
			} else {
				holder.dragView.setNumColumns(4);
				holder.dragView.setEnabled(true);
			}
			dragGrid = holder.dragView;
			holder.dragView.setAdapter(gridAdapter);
            // The grid sits inside a list row, so its height is set from the item count.
            GridHeightHelper.adjustGridHeight(context, holder.dragView, gridAdapter, items.size());
            holder.gridView.setVisibility(View.GONE);
            holder.dragView.setVisibility(View.VISIBLE);
		} else {
	        holder.gridView.setAdapter(gridAdapter);
            GridHeightHelper.adjustGridHeight(context, holder.gridView, gridAdapter, items.size());
	        holder.gridView.setVisibility(View.VISIBLE);
	        holder.dragView.setVisibility(View.GONE);
		}
		// 设置非拖动GridView控件的点击监听器
		holder.gridView.setOnItemClickListener(new GridItemClickListener(this, items, holder));
		// 设置可拖动GridView控件的点击监听器
		holder.dragView.setOnItemClickListener(new ListItemClickListener(this, items, holder));
		// 设置非拖动GridView控件的长按监听器
        holder.gridView.setOnItemLongClickListener(new ListItemLongClickListener(this, items));
        
	    return convertView;
	}
	
	final class ViewHolder {
		private TextView titleView;
		GridView gridView;
		DragGrid dragView;
	}
	
	public final void reportVisit(String cityKey) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("visitPath", cityKey);
        String realNameState = IpApplication.getInstance().getRealNameState();
		// loginStatus is "1" for real-name state "2" and "0" for any other state.
		if(realNameState.equals("2"))
			params.put("loginStatus", "1");
		else
			params.put("loginStatus", "0");
		
		// The client is recreated with eventHandler if it has been cleared before the 157 request
		// is sent.
		if(this.netClient == null) {
			this.netClient = new HttpRequestManager(context, eventHandler);
		}
		this.netClient.sendEncryptedRequest(157, params);
	}
	
	/* 进入模块排序编辑模式 */
	public final void enterEditMode() {
		// Does nothing when already editing; rows that are not yet bound pick up the mode when
		// getView runs.
		if(!this.editMode) {
			MoreActivity.manageText.setText("完成");
			this.editMode = true;
			for(int i=0; i<categories.size(); i++) {
				if(this.itemGrids[i] != null) {
					this.itemGrids[i].setSelectMode(editMode);
					this.itemGrids[i].notifyDataSetChanged();
				}
			}
		}
	}
	
	/* 模块是否已在我的应用中 */
	final boolean containsCategory(String key) {
		// Checks only the first group, by key.
		for (CityMainName item : categories.get(0).getItems()) {
			if (key.equals(item.getKey())) {
				return true;
			}
		}
		return false;
	}

	/* 查找模块所在分类的位置（不含我的应用），找不到返回-1 */
	int findCategoryIndex(String key) {
		int size = categories.size();
		// Starts at 1 to skip the first group. It returns the first category holding the key, e.g.
		// 3 when the key sits in group 3, and -1 if no category has it.
		for(int i=1; i<size; i++) {
			List<CityMainName> items = categories.get(i).getItems();
			int itemCount = items.size();
			for(int j=0; j<itemCount; j++) {
				if(key.equals(items.get(j).getKey())) {
					return i;
				}
			}
		}
		return -1;
	}
}
