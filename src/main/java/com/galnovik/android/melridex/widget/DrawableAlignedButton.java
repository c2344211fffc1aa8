/*
 * Button that keeps only its left compound drawable and draws it itself. onDraw shifts the text
 * right and then paints the drawable at a position derived from the text width, and onMeasure
 * makes room for the drawable's height. A left drawable has to be set before the first measure,
 * since both overrides read it.
 */
package com.galnovik.android.melridex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 
 * @describe 自定义按钮 文字旁边有小箭头
 *
 */
public class DrawableAlignedButton extends Button {
	
	private Drawable mLeftDrawable;
	public DrawableAlignedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DrawableAlignedButton(Context context) {
		super(context);
	}
	public DrawableAlignedButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	/**
	 * Top, right and bottom are dropped and super is not called, so the platform neither draws nor
	 * pads for the drawable.
	 */
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		if(left != null){
			left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
			mLeftDrawable = left;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		int drawWidth = (int) getPaint().measureText(getText().toString());
		// For a width of 200, text width 80, drawable width 20 and padding 10, the text moves 20
		// px right and the drawable is drawn at x = 110, centered vertically.
		canvas.translate(getCompoundDrawablePadding() + mLeftDrawable.getIntrinsicWidth()  / 2, 0);
		super.onDraw(canvas);
		canvas.restore();
		canvas.save();
		canvas.translate((drawWidth + getWidth()) / 2 - mLeftDrawable.getIntrinsicWidth() - getCompoundDrawablePadding(),
				 (getHeight() - mLeftDrawable.getIntrinsicHeight()) / 2);
		mLeftDrawable.draw(canvas);
		canvas.restore();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// A measured height of 40 with a 48 px drawable and 8 px top and bottom padding becomes
		// 64.
		int measuredHeight = Math.max(getMeasuredHeight(), mLeftDrawable.getIntrinsicHeight() + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getMeasuredWidth(), measuredHeight);
	}
}
