package com.ixlavik.intelligenceportal.components.taptwo;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavik.intelligenceportal_gaochun.R;

/**
 * Row of circles under a ViewFlow, one per page; the current page's circle is drawn with the
 * active colour.
 */
public class CircleFlowIndicator extends View {

	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius = 4f;
	private float spacing = 3 * radius;
	private ViewFlow viewFlow;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x44FFFFFF));
		activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, Color.WHITE));
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, radius);
		spacing = a.getDimension(R.styleable.CircleFlowIndicator_spacing, 3 * radius);
		a.recycle();
	}

	void setViewFlow(ViewFlow flow) {
		viewFlow = flow;
		requestLayout();
		invalidate();
	}

	void onSwitched(int position) {
		current = position;
		invalidate();
	}

	private int count() {
		return viewFlow == null ? 0 : viewFlow.getViewsCount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		float left = (getWidth() - (n - 1) * spacing) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < n; i++) {
			canvas.drawCircle(left + i * spacing, y, radius, i == current ? activePaint : inactivePaint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int n = Math.max(count(), 1);
		int width = (int) (getPaddingLeft() + getPaddingRight() + (n - 1) * spacing + 2 * radius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}
}
