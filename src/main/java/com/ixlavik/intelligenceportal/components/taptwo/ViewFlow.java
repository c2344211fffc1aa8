package com.ixlavik.intelligenceportal.components.taptwo;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.AdapterViewFlipper;

/**
 * 横向翻页的图片流: 显示适配器的各项, 可自动轮播, 页码由CircleFlowIndicator显示
 */
public class ViewFlow extends AdapterViewFlipper {
	/** 自动轮播的间隔 */
	static final int AUTO_FLOW_INTERVAL = 3000;

	private CircleFlowIndicator indicator;
	private int itemCount;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemCount(int count) {
		itemCount = count;
	}

	public void setCount(int count) {
		setItemCount(count);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		this.indicator = indicator;
		updateIndicator();
	}

	public void setSelection(int position) {
		setDisplayedChild(position);
	}

	public void startAutoFlow() {
		setFlipInterval(AUTO_FLOW_INTERVAL);
		startFlipping();
	}

	public int getSelectedItemPosition() {
		return getDisplayedChild();
	}

	/** 页数: 适配器的项数, 没有适配器时为设定的数目 */
	public int getViewsCount() {
		Adapter adapter = getAdapter();
		return adapter != null ? adapter.getCount() : itemCount;
	}

	@Override
	public void setDisplayedChild(int whichChild) {
		super.setDisplayedChild(whichChild);
		updateIndicator();
	}

	/** 屏幕方向等改变时由界面转给翻页 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void updateIndicator() {
		if (indicator != null) {
			indicator.onPage(getViewsCount(), getDisplayedChild());
		}
	}
}
