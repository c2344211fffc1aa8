/*
 * Draws a ring-shaped progress arc behind a centered TextView label, and can spin the whole view
 * as a busy indicator. The constructor reads the styled attributes and adds the label. onDraw
 * sweeps the arc clockwise from the top in proportion to progress over maxProgress. setProgress
 * stores the value, updates the label either as a percentage or as a start/pause toggle, and
 * redraws. doRound sets the key flag, which stops the arc being drawn while the rotation runs;
 * stopRound clears it and resets the background and progress.
 */
package com.galnovik.android.melridex.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnovik.android.melridex.R;
import com.galnovik.android.melridex.common.MelridexContext;
import com.galnovik.android.melridex.task.images.BackupRealtime;

/**
 * 
 * @describe 圆角的进度条 
 * 			 圆环中间显示文字
 *
 */
public class CircleProgressBar extends FrameLayout {
	/**
	 * Denominator of the sweep. progress is not clamped to it, and a sweep of 360 degrees or more
	 * draws a full ring.
	 */
	private float maxProgress = 100.0f;
	private float progress = 0.0f;
	/**
	 * Ring stroke width in dp, converted to pixels at draw time.
	 */
	private int strokeWidth = 3;
	private int inStoreWidth = 8;
	private int inStoreColor = Color.rgb(89, 154, 253);
	private int color = Color.WHITE;
	private Drawable bgColor = null;
	private int lineColor = Color.rgb(247, 247, 247);
	private boolean viewText = false;
	private int textColor = Color.RED;
	private int textSize = 17;
	/**
	 * True while the spin animation runs; onDraw skips the ring then.
	 */
	private boolean key = false;
	private Drawable animationbg ;
	/**
	 * Initial label. It is replaced by the vText attribute only when a vtextColor attribute is
	 * present, and setProgress compares it to decide whether the start/pause toggle applies.
	 */
	private String text = "开始";
	private boolean viewProgress = false;
	/**
	 * Extra inset in pixels on every side of the ring, set through setSubtractLine.
	 */
	private float subtractLine = 0.0f;
	RectF oval;
	RectF inOval;
	Paint paint;
	private RotateAnimation rotateAnimation;
	private ColorStateList mTextColor;
	private TextView innerView;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		oval = new RectF();
		inOval = new RectF();
		paint = new Paint();
		// Rotates from 0 to 360 degrees about the view's own center (0.5 of its width and height).
		rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, 0, 0);
		//圆环宽度
		strokeWidth = a.getInteger(R.styleable.CircleProgressBar_strokeWidth, strokeWidth);
		//显示进度条
		color = a.getColor(R.styleable.CircleProgressBar_color, color);
		//背景颜色
		bgColor = a.getDrawable(R.styleable.CircleProgressBar_bgColor);
		//进度条颜色
		lineColor = a.getColor(R.styleable.CircleProgressBar_lineColor, lineColor);
		// 判断是否显示中间文字
		viewText = a.getBoolean(R.styleable.CircleProgressBar_viewText,
				viewText);
		mTextColor = a.getColorStateList(R.styleable.CircleProgressBar_vtextColor);
		if (mTextColor != null) {
			textColor = mTextColor.getColorForState(getDrawableState(),
					textColor);
			text = a.getString(R.styleable.CircleProgressBar_vText);
		}
		// 文字大小
		int vtextSize = a.getDimensionPixelSize(R.styleable.CircleProgressBar_vtextSize, 0);

		innerView = new TextView(context);
		LayoutParams textParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		innerView.setLayoutParams(textParam);
		innerView.setTextColor(textColor);
		// A positive vtextSize is already in pixels, so it is applied with COMPLEX_UNIT_PX.
		// Otherwise the default of 17 goes through setTextSize's scaled-pixel unit.
		if (vtextSize > 0){
			innerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, vtextSize);
		}else{
			innerView.setTextSize(textSize);
		}
		innerView.setGravity(Gravity.CENTER);
	
		addView(innerView);
		innerView.setText(text);

		a.recycle();

	}
	/**
	 * 设置外径大小
	 * */
	public void setSubtractLine(int subtractLine) {
		// Converts dp to pixels: 4 dp at density 2 gives 8 px, so the ring shrinks by 8 px on each
		// side.
		this.subtractLine = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,subtractLine,getResources().getDisplayMetrics());
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(!key){
		int width = getWidth();
		int height = getHeight();
		// The ring is sized from the smaller side. A 300 by 200 view gets a 200 px square anchored
		// at the top-left corner.
		if (width != height) {
			int min = Math.min(width, height);
			width = min;
			height = min;
		}
		paint.setAntiAlias(true); // 设置画笔为抗锯齿
		paint.setColor(color); // 设置画笔颜色
		// The background drawable is drawn only when the label is enabled.
		if (bgColor != null && viewText) {
			bgColor.draw(canvas);
		} else
			canvas.drawColor(Color.TRANSPARENT); // 透明背景
		float miniStrokeWidth = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, strokeWidth, getResources().getDisplayMetrics());

		paint.setStrokeWidth(miniStrokeWidth); // 线宽
		paint.setStyle(Paint.Style.STROKE);

		// Insets the arc by half the stroke so the stroke stays inside the square. For a 200 px
		// side, a 6 px stroke and no extra inset, the rectangle spans 3 to 197.
		oval.top = oval.left = miniStrokeWidth / 2 + subtractLine; // 左上角x,y
		oval.bottom = oval.right = height - miniStrokeWidth / 2 - subtractLine; // 右下角x,y

		paint.setColor(lineColor);
		if (progress >= 0) {// 第一个参数oval为RectF类型，即矩形形状的一个类对象，指定圆弧的外轮廓矩形区域。第二个参数是
			// 圆弧起始角度，第三个参数是圆弧扫过的角度，顺时针方向，第四个参数true或false表示
			// 在绘制弧度时， 是否带上中心。这里不带中心，所以是false
			float maxProgressDegree = 360 * (progress / maxProgress);
			// Starts at -90 degrees (the top) and sweeps clockwise. Progress 25 of 100 gives 90
			// degrees, from the top round to the right side.
			canvas.drawArc(oval, -90, maxProgressDegree, false, paint);
		}

		paint.setStrokeWidth(1);
		}

	}
	
	/**
	 * 设置旋转动画时的背景
	 * */
	public void setAnimationbg(Drawable animationbg){
		this.animationbg=animationbg;
	}
	/**
	 * 执行动画开始动画
	 * */
	public void doRound(){
		key=true;
		// The background swap and progress reset happen only when an animation background was
		// given; the label is hidden either way.
		if(animationbg!=null){
			this.setBackground(animationbg);
			setProgress(0);
		}
		innerView.setVisibility(View.GONE);
		// Two seconds per linear turn, repeated until stopRound clears the animation.
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		setAnimation(rotateAnimation);
		startAnimation(rotateAnimation);
	}
	
	/**
	 * 停止动画
	 * */
	public void stopRound(){
		key=false;
		clearAnimation();
		// Restores the fixed center background and zero progress, then redraws the ring now that
		// key is false.
		setBackground(getResources().getDrawable(R.drawable.lw_center_bg_img));
		setProgress(0);
		invalidate();
	}
	
	 @Override
	 @SuppressWarnings("deprecation")
	public void setBackground(Drawable drawable) {
		 // setBackground(Drawable) exists only from API 16, so older versions use the deprecated
		 // setter.
		 if(MelridexContext.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){  //Android4.1以后
			 super.setBackground(drawable);
		 }else{
			 setBackgroundDrawable(drawable);
		 }
         
     }
	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(float maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setProgress(float progress) {
		this.progress = progress;

		if (viewProgress) {

			// Percentage mode shows the label only when viewText is set and progress is not
			// negative.
			if (viewText && 0 <= progress) {
				StringBuilder sb = new StringBuilder();

				// Zero decimal places round the value, so 42.6 shows as "43%".
				sb.append(String.format("%.00f", progress));

				
				sb.append("%");
				innerView.setVisibility(View.VISIBLE);
				if (mTextColor != null) {
					innerView.setTextColor(mTextColor);
				}
				innerView.setTextSize(textSize);
				innerView.setText(sb);
			}

		} else {
			// Only values strictly between 0 and 100 switch the label, whatever maxProgress is,
			// and only while the stored text is the start or pause text. The label then shows
			// start while auto upload is paused and pause otherwise.
			if (progress > 0 && progress < 100 && mTextColor != null) {
				String next = "开始";
				if (BackupRealtime.getInstance().getAutoUploadPause()) {
					next = "开始";
				} else {
					next = "暂停";
				}

				if ("开始".equals(text) || "暂停".equals(text))
					innerView.setText(next);
			}

			// Without a text color attribute, every call in this mode clears the label.
			if (mTextColor == null) {
				innerView.setText("");
			}
		}
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Skips the label logic. postInvalidate queues the redraw onto the UI thread, so this can be
	 * called from a background thread.
	 */
	public void setProgressNotInUiThread(int progress) {
		this.progress = progress;
		this.postInvalidate();
	}

	public TextView getInnerView() {
		return innerView;
	}

	public void setInnerViewText(String text) {
		// Also updates the text that setProgress checks before switching between start and pause.
		this.text = text;
		this.innerView.setText(text);
	}

	public void setInnerViewColor(int color) {
		this.innerView.setTextColor(color);
	}

	public void setViewProgress(boolean viewProgress) {
		this.viewProgress = viewProgress;
	}
}
