/*
 * Inflates the empty-state layout with the activity's inflater and lets callers set its text and
 * image. The context must be an Activity. The setters search the activity's view tree, so the
 * inflated view must be attached there before they are called.
 */
package com.galnovik.android.melridex.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovik.android.melridex.R;

public class EmptyView {
	Context cxt;
	View emptyView;

	public EmptyView(Context cxt) {
		this.cxt = cxt;
		LayoutInflater inflate = ((Activity) cxt).getLayoutInflater();
		emptyView = inflate.inflate(R.layout.empty, null);
	}

	public View getEmptyView() {
		return emptyView;
	}

	private Activity getActivity() {
		return (Activity) cxt;
	}

	public void setEmpytDescription(String str) {
		TextView vi = (TextView) getActivity().findViewById(R.id.nofile_tv);
		vi.setText(str);

	}

	public void setEmptyImageResource(Integer src) {
		ImageView vi = (ImageView) getActivity().findViewById(R.id.nofile_iv);
		vi.setImageResource(src);
	}
}
