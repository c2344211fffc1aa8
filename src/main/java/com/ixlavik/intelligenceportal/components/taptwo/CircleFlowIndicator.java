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
 * ViewFlow的页码圆点: 当前页实心, 其余空心
 */
public class CircleFlowIndicator extends View {
	private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius = 8f;
	private float spacing = 24f;
	private int count;
	private int current;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		inactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_cfiInactiveColor, Color.LTGRAY));
		activePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_cfiActiveColor, Color.WHITE));
		radius = a.getDimension(R.styleable.CircleFlowIndicator_cfiRadius, radius);
		spacing = a.getDimension(R.styleable.CircleFlowIndicator_cfiSpacing, radius * 3);
		a.recycle();
		activePaint.setStyle(Paint.Style.FILL);
		inactivePaint.setStyle(Paint.Style.STROKE);
	}

	/** 页数和当前页变化 */
	void onPage(int count, int current) {
		this.count = count;
		this.current = current;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = count > 0 ? (count - 1) * spacing : 0;
		float left = (getWidth() - width) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, getHeight() / 2f, radius, i == current ? activePaint : inactivePaint);
		}
	}
}
