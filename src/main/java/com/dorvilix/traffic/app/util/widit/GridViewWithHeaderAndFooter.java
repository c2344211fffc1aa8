package com.dorvilix.traffic.app.util.widit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 带头部、尾部的网格：每个头部、尾部独占一整行（该行其余格子留空），
 * 所以第一个数据项的位置是 getHeaderViewCount() * 列数。
 */
public class GridViewWithHeaderAndFooter extends GridView {
	private final ArrayList<View> headers = new ArrayList<View>();
	private final ArrayList<View> footers = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		headers.add(view);
	}

	public void addFooterView(View view) {
		footers.add(view);
	}

	public int getHeaderViewCount() {
		return headers.size();
	}

	public int getFooterViewCount() {
		return footers.size();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(headers.isEmpty() && footers.isEmpty() ? adapter : new RowsAdapter(adapter));
	}

	private class RowsAdapter extends android.widget.BaseAdapter {
		private final ListAdapter data;

		RowsAdapter(ListAdapter data) {
			this.data = data;
			data.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}
			});
		}

		private int columns() {
			return Math.max(1, getNumColumns());
		}

		private int dataCells() {
			int count = data.getCount();
			return footers.isEmpty() ? count : (count + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			return (headers.size() + footers.size()) * columns() + dataCells();
		}

		@Override
		public Object getItem(int position) {
			int index = position - headers.size() * columns();
			return index >= 0 && index < data.getCount() ? data.getItem(index) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public boolean isEnabled(int position) {
			int index = position - headers.size() * columns();
			return index >= 0 && index < data.getCount() && data.isEnabled(index);
		}

		@Override
		public int getViewTypeCount() {
			return data.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int index = position - headers.size() * columns();
			return index >= 0 && index < data.getCount() ? data.getItemViewType(index) : data.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headerCells = headers.size() * columns();
			int index = position - headerCells;
			if (index >= 0 && index < data.getCount()) {
				return data.getView(index, convertView, parent);
			}
			int row = position < headerCells ? position / columns() : (index - dataCells()) / columns();
			if (position % columns() == 0 && row >= 0) {
				View extra = position < headerCells ? headers.get(row) : index >= dataCells() ? footers.get(row) : null;
				if (extra != null) {
					if (extra.getParent() instanceof ViewGroup && extra.getParent() != parent) {
						((ViewGroup) extra.getParent()).removeView(extra);
					}
					return extra;
				}
			}
			return new View(getContext());
		}
	}
}
