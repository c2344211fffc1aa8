package com.dorvilix.traffic.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基础类：每行加载同一布局，子类在 setViewHolder 中用 getViewById 取行内控件并填数据。
 */
public abstract class BasicListAdapter<T> extends BaseAdapter {
	protected Context context;
	private final List<T> data;
	private final int layoutId;
	private final ViewHolderUtils viewHolderUtils = new ViewHolderUtils();
	private ViewHolderUtils.ViewHolder holder;

	public BasicListAdapter(Context context, List<T> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		holder = viewHolderUtils.build(convertView);
		setViewHolder(position, data.get(position));
		return convertView;
	}

	/** 当前行中的控件 */
	protected View getViewById(int viewId) {
		return holder.getViewById(viewId);
	}

	protected abstract void setViewHolder(int position, T item);
}
