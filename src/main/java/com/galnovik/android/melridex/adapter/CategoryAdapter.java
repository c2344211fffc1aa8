/*
 * Flattens several child adapters into one list in which each child's rows are preceded by a
 * header row. Each lookup walks the categories in order, subtracting every section's size (child
 * count plus one header) until the position falls inside a section, where offset 0 is the header.
 * Subclasses draw headers through getTitleView.
 */
package com.galnovik.android.melridex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.galnovik.android.melridex.model.Category;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryAdapter extends BaseAdapter {

	private List<Category> categories = new ArrayList<Category>();

	public void addCategory(String title, Adapter adapter) {
		categories.add(new Category(title, adapter));
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Category category : categories) {
			count += category.getAdapter().getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Category category : categories) {
			if (position == 0) {
				return category;
			}
			int size = category.getAdapter().getCount() + 1;
			if (position < size) {
				return category.getAdapter().getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is kept for headers, and each child's types are shifted past those of the
		// categories before it.
		int count = 1;
		for (Category category : categories) {
			count += category.getAdapter().getViewTypeCount();
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		// Two categories with one view type and 3 items each: position 5 exceeds the first section
		// size 4, becomes 1 with type 2, and returns 2 plus the child's type 0.
		int type = 1;
		for (Category category : categories) {
			if (position == 0) {
				return 0;
			}
			int size = category.getAdapter().getCount() + 1;
			if (position < size) {
				return type + category.getAdapter().getItemViewType(position - 1);
			}
			position -= size;
			type += category.getAdapter().getViewTypeCount();
		}
		// Positions past the last section fall through to -1.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemIndex = position;
		int categoryIndex = 0;
		for (Category category : categories) {
			if (itemIndex == 0) {
				return getTitleView(category.getTitle(), categoryIndex, convertView, parent);
			}
			int size = category.getAdapter().getCount() + 1;
			if (itemIndex < size) {
				return category.getAdapter().getView(itemIndex - 1, convertView, parent);
			}
			itemIndex -= size;
			categoryIndex++;
		}
		return null;
	}

	protected abstract View getTitleView(String title, int index, View convertView, ViewGroup parent);
}
