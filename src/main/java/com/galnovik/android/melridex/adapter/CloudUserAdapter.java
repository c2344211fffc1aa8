/*
 * Shows a list of user names, each with a cancel-share button, and keeps a user count and a
 * per-position selection map alongside the ArrayAdapter's own list. The add, insert, remove and
 * clear overrides change the list through the superclass, adjust userCount, and then rebuild the
 * selection map because positions may have shifted. getView tags each button with its row position
 * so one shared click listener can tell which user was tapped.
 */
package com.galnovik.android.melridex.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.bean.Users;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description:云盘ListView通用Adapter , 操作数据的方法请使用本类的
 * add,clear,remove,insert,以确保userCount的正确性，可通过getFolderCount()获得分享数
 */
public class CloudUserAdapter extends ArrayAdapter<Users> {
	private final Object mLock = new Object();
	private LayoutInflater inflater;
	private Context context;
	private Boolean isMutilMode = false;// 设置文件管理窗口是否显示checkbox 记住状态
	/**
	 * Keys are row positions, and a position counts as selected only when its value is true.
	 */
	private SparseBooleanArray selectedArray;// 选中项
	/**
	 * -1 means no row is expanded; removals and clear reset it because the stored position may no
	 * longer match the same row.
	 */
	private int currentExpandIndex = -1;// 当前操作中的item index
	private List<Users> shareList ;// 记住当前文件列表
	private int userCount = 0;// 当前分享数
	private View.OnClickListener onClickListener; // listView上的点击事件监听器
	private Map<String, Boolean> detailsMap;
	private boolean hiddenBack = false;  //移分组中是否隐藏"返回上层"

	public CloudUserAdapter(Context context, List<Users> arrayList) {
		super(context, R.layout.lw_share_user_item_of, arrayList);
		// The same list object backs the superclass, so getShareList returns the live adapter
		// contents.
		shareList = arrayList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		selectedArray = new SparseBooleanArray(getCount());
	}
	
	public List<Users> getShareList() {
		return shareList;
	}

	public void setItemClick(View.OnClickListener listener) {
		onClickListener = listener;
	}

	public void setMuliMode(boolean value) {
		isMutilMode = value;
	}
	
	public boolean getIsMuliMode() {
		return isMutilMode;
	}

	/**
	 * Entering multi mode drops any expanded row and all selections, while leaving it keeps the
	 * selection map as it was.
	 */
	public void toggleMutliMode() {
		isMutilMode = !isMutilMode;
		if (isMutilMode) {
			currentExpandIndex = -1;
			selectedArray = new SparseBooleanArray(getCount());
		}
		notifyDataSetChanged();
	}

	/**
	 * Walks the stored keys, keeps those mapped to true and turns each position back into its
	 * item; for example, {0:true, 2:false, 3:true} yields items 0 and 3.
	 */
	public List<Users> getSelectedItems() {
		List<Users> items = new ArrayList<Users>();
		for (int i = 0; i < selectedArray.size(); i++) {
			int key = selectedArray.keyAt(i);
			if (selectedArray.get(key, false)) {
				items.add(this.getItem(key));
			}
		}
		return items;
	}

	// 数据操作方法请使用以下方法,以确保userCount的正确性
	@Override
	public void add(Users c) {
		super.add(c);
		synchronized (mLock) {
			userCount++;
		}
		selectedArray = new SparseBooleanArray(getCount());
	}

	@Override
	public void clear() {
		userCount = 0;
		selectedArray = new SparseBooleanArray(getCount());
		currentExpandIndex = -1;
		super.clear();
	}

	@Override
	public void remove(Users c) {
		super.remove(c);
		synchronized (mLock) {
			userCount--;
		}
		currentExpandIndex = -1;
		selectedArray = new SparseBooleanArray(getCount());
	}
	
	/**
	 * Adds each user one at a time, so userCount rises by the list size, and rebuilds the
	 * selection map once at the end.
	 */
	public void add(List<Users> list){
		for (Users users : list) {
			super.add(users);
			synchronized (mLock) {
				userCount++;
			}
		}
		selectedArray = new SparseBooleanArray(getCount());
	}
	
	public void remove(List<Users> list){
		for (Users users : list) {
			super.remove(users);
			synchronized (mLock) {
				userCount--;
			}
		}
		currentExpandIndex = -1;
		selectedArray = new SparseBooleanArray(getCount());
	}

	@Override
	public void insert(Users c, int index) {
		// An insert at the expanded row's position pushes that row down by one, so the expansion
		// is dropped instead of pointing at the new item.
		if (currentExpandIndex == index) {
			currentExpandIndex = -1;
		}
		super.insert(c, index);
		synchronized (mLock) {
			userCount++;
		}
		selectedArray = new SparseBooleanArray(getCount());
	}

	private class ViewHolder {
		TextView itemUsername;
		Button cancelShare;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		Users item = getItem(position);
		if (convertView == null) { 
			view = inflater.inflate(R.layout.lw_share_user_item_of, parent,
					false);
			holder = new ViewHolder();
			view.setTag(holder);
			holder.itemUsername = (TextView) view.findViewById(R.id.item_username);
			holder.cancelShare = (Button) view.findViewById(R.id.cancelShare);
			// The listener is attached only when a row is first inflated, so setItemClick must be
			// called before rows are built to reach them.
			holder.cancelShare.setOnClickListener(onClickListener);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Updated on every bind because a recycled row carries the position of whatever row it
		// showed before.
		holder.cancelShare.setTag(position);
		holder.itemUsername.setText(item.getUserName());
		return view;
	}

	/**
	 * 返回当前分享数
	 * 
	 * @return 当前分享数
	 */
	public int getFolderCount() {
		return userCount;
	}

	/**
	 * 设置当前分享数
	 * 
	 * @param c
	 *            当前分享数
	 */
	public void setFolderCount(int c) {
		// Overwrites the counter directly, and later add and remove calls count from this value.
		this.userCount = c;
	}

	public void clearSelected() {
		selectedArray = new SparseBooleanArray(this.getCount());
	}

	public boolean isHiddenBack() {
		return hiddenBack;
	}

	public void setHiddenBack(boolean hiddenBack) {
		this.hiddenBack = hiddenBack;
	}
}
