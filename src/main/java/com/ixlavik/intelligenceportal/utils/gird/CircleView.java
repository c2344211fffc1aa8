/*
 * Draws a horizontal row of dots, one per page. The count comes from viewFlow when it is set and
 * is 3 otherwise. A dot is painted with selectedPaint when its entry in states is "0" and with
 * unselectedPaint otherwise. setStates replaces the states and redraws. onMeasure sizes the view
 * from radius, spacing and padding.
 */
package com.ixlavik.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixlavik.intelligenceportal.components.taptwo.ViewFlow;
import com.ixlavik.intelligenceportal_gaochun.R;

public class CircleView extends View {

	private final Paint selectedPaint;

	private final Paint unselectedPaint;

	private float radius = 4f;

	/**
	 * Distance between dot centres. The default is 4 + 2*4 = 12, which leaves a 4px gap between
	 * dots of radius 4.
	 */
	private float spacing = 4f + 2 * radius;

	/**
	 * onDraw indexes this for every dot it draws, so it needs at least as many entries as the dot
	 * count.
	 */
	private String[] states;

	private ViewFlow viewFlow;

	public CircleView(Context context) {
		super(context);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// With styles 1 and 0, unselected dots are filled and selected ("0") dots are outlined,
		// both in white.
		initPaints(Color.WHITE, Color.WHITE, 1,0);
		states = new String[]{"0","0","0"};
	}

	/**
	 * Create the indicator from its layout attributes.
	 * 
	 * @param context
	 * @param attrs
	 */
	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		 states = new String[]{"0","0","0"};

		// Retrieve styles attributes

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		// Attributes are read by index in CircleFlowIndicator. Defaults: filled unselected dots,
		// outlined selected dots in ARGB 0x44FFFFFF (translucent white), radius 8, and spacing
		// 3*radius = 24.
		int unselectedColor =  typedArray.getColor(0, Color.WHITE);
		int unselectedStyle = typedArray.getInt(6, 1);
		int selectedColor = typedArray.getColor(1,(68 & 0xFF) << 24 | (255 & 0xFF) << 16 | (255 & 0xFF) << 8 | (255 & 0xFF));
		int selectedStyle = typedArray.getInt(5, 0);
		radius = typedArray.getDimension(2, 8f);
		spacing = typedArray.getDimension(7,radius*2+radius);
		typedArray.recycle();
		initPaints(unselectedColor, selectedColor, unselectedStyle, selectedStyle);
	}

	/**
	 * The two switches are inverted: selected becomes FILL only for style 1, while unselected
	 * becomes STROKE only for style 0, and any other value gives the opposite style.
	 */
	private void initPaints(int unselectedColor, int selectedColor, int unselectedStyle, int selectedStyle) {

		switch (selectedStyle) {
			case 1:
				selectedPaint.setStyle(Paint.Style.FILL);
				break;
			default:
				selectedPaint.setStyle(Paint.Style.STROKE);
		}
		selectedPaint.setColor(selectedColor);

		switch (unselectedStyle) {
			case 0:
				unselectedPaint.setStyle(Paint.Style.STROKE);
				break;
			default:
				unselectedPaint.setStyle(Paint.Style.FILL);
		}
		unselectedPaint.setColor(unselectedColor);

	}

	public final void setStates(String[] states){

		this.states = states;
		invalidate();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Number of dots to draw, which matches the count onMeasure uses.
		int activeIndex = 3;
		if (viewFlow != null) {
			activeIndex = viewFlow.getViewsCount();
		}
		// The page offset is fixed at 0, so the dots never slide between positions.
		final float mPageOffset = 0;
		final float shift = spacing * mPageOffset;
		float xRadius = 0;
		final float paddingLeft = getPaddingLeft();
		float leftOffset = paddingLeft + radius + shift ;
		for (int i = 0; i < activeIndex; i++) {
			// Centres sit at paddingLeft + radius + i*spacing; with no padding, radius 4 and
			// spacing 12 they fall at 4, 16 and 28.
			final float x = leftOffset + xRadius + i * spacing;
			final float y = getPaddingTop() + radius;
			float r =  radius;
			Paint paint = unselectedPaint;
			if("0".equals(states[i])){

				paint = selectedPaint;

			}
			canvas.drawCircle(x, y, r, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int width;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Natural width: padding + count*2r + (count-1)*gap + 1. With 3 dots, r=4 and spacing
			// 12: 24 + 2*4 + 1 = 33. The +1 offsets the truncation of the float result.
			int count = 3;
			if (viewFlow != null) {
				count = viewFlow.getViewsCount();
			}
			// Calculate the width according the views count.
			float fr = spacing-2*radius;
			float fp = getPaddingLeft() + getPaddingRight();
			width = (int) (fp + (count * 2 * radius) + ((count - 1) * fr) + 1);
            if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Natural height is one dot diameter plus vertical padding, plus one pixel for the
			// same truncation.
			height = (int) (getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);

	}

	/**
	 * Changes the paint in place and redraws; the paint style set in initPaints stays as it is.
	 */
	public final void setUnselectedColor(int unselectedColor) {

		unselectedPaint.setColor(unselectedColor);
		invalidate();
	}

	public final void setSelectedColor(int selectedColor) {

		selectedPaint.setColor(selectedColor);
		invalidate();
	}


}
