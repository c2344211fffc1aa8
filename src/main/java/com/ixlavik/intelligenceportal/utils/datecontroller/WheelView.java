package com.ixlavik.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 显示当前项和上下各一项, 上下拖动一项的高度换一项, 变化时通知监听者
 */
final class WheelView extends View {
	/** 其他项和当前项的字号 */
	int itemTextSize = 16;
	int valueTextSize = 16;

	private NumericAdapter adapter;
	private int currentItem;
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int clipWidth;
	private int clipHeight;
	private float lastY;

	WheelView(Context context) {
		super(context);
	}

	void setAdapter(NumericAdapter adapter) {
		this.adapter = adapter;
		if (currentItem >= adapter.getItemsCount()) {
			currentItem = adapter.getItemsCount() - 1;
		}
		invalidate();
	}

	/** 准备绘制 */
	void setup() {
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** 选中框的大小 */
	void setClipSize(int width, int height) {
		clipWidth = width;
		clipHeight = height;
	}

	void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	int getCurrentItem() {
		return currentItem;
	}

	void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		currentItem = index;
		invalidate();
		for (ChangeListener listener : listeners) {
			listener.onChanged();
		}
	}

	private int itemHeight() {
		return clipHeight > 0 ? clipHeight : Math.max(1, getHeight() / 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().scaledDensity;
		int center = getHeight() / 2;
		int step = itemHeight();
		for (int offset = -1; offset <= 1; offset++) {
			int index = currentItem + offset;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(offset == 0 ? Color.BLACK : Color.GRAY);
			paint.setTextSize((offset == 0 ? valueTextSize : itemTextSize) * density);
			canvas.drawText(adapter.getItem(index), getWidth() / 2f, center + offset * step + paint.getTextSize() / 3,
					paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			int items = (int) ((lastY - event.getY()) / itemHeight());
			if (items != 0) {
				lastY = event.getY();
				setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem + items)));
			}
		}
		return true;
	}
}
