/*
 * Caches a row's child views: build stores one ViewHolder in the view's tag and reuses it, and the
 * holder memoizes findViewById results by id.
 */
package com.dorvilix.traffic.app.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderUtils {
	public ViewHolder build(View view) {
		// A tag of any other type makes this cast throw.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		return viewHolder;
	}

	public class ViewHolder {
		private View view;
		private SparseArray<View> viewArray;

		public ViewHolder(View view) {
			this.view = view;
			viewArray = new SparseArray<View>();
		}

		/**
		 * The caller picks T through an unchecked cast; a lookup that found nothing stores null,
		 * so the next call searches again.
		 */
		public <T extends View> T getViewById(int viewId) {
			View v = viewArray.get(viewId);
			if (v == null) {
				v = view.findViewById(viewId);
				viewArray.put(viewId, v);
			}
			return (T) v;
		}

		public TextView getTextView(int viewId) {
			return (TextView) getViewById(viewId);
		}

		public void setText(int viewId, String value) {
			getTextView(viewId).setText(value);
		}

		public ImageView getImageView(int viewId) {
			return (ImageView) getViewById(viewId);
		}

	}
}
