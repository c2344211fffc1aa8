/*
 * Draws the 24-hour AQI line chart. Six coloured horizontal bands of height YScale form the
 * background, hour labels run along YPoint - 40, and each non-zero reading becomes a dot joined to
 * the previous non-zero one. setInfo stores labels and data and marks the layout stale. The next
 * onDraw then runs checkCoordinate, which sizes the view to six points per grandparent width and
 * requests a layout. onSizeChanged scrolls any attached HorizontalScrollView to the right end, and
 * YCoord maps values onto the fixed band scale.
 */
package com.ixlavik.intelligenceportal.activity.city.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dalravia.fangxun.R;

/**
 * 空气实况每日24小时折线图
 */

public class WeatherChartViewForDay extends View {
	/**
	 * Baseline y from which the bands and points are measured upward; the constructor replaces it
	 * with a resource value.
	 */
	public int YPoint = 460;
	public String[] XLabel;
	public String[] YLabel;
	public int[] Data;
	/**
	 * Set by setInfo so that the next checkCoordinate resizes the view even when the width has not
	 * changed.
	 */
	private boolean infoChanged = false;
	
	/**
	 * Horizontal spacing between hour points, a sixth of the visible width.
	 */
	public int XScale = 25;
	/**
	 * Height of one YLabel band in pixels; it is also the stroke width of each background band.
	 */
	public int YScale = 60;
	/**
	 * Width of the grandparent once checkCoordinate has run; the view itself can be wider than
	 * this.
	 */
	public int XLength = 640;
	public int YLength = 360;
	
	 private HorizontalScrollView scrollView;
	 
	public HorizontalScrollView getScrollView() {
		return scrollView;
	}

	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/**
	 * Example: a grandparent 720 wide gives XScale 120, and 24 readings need 2880, so the view
	 * widens to 2880. With few points the width never falls below 720.
	 */
	private void checkCoordinate() {
		if (infoChanged || getWidth() != ((View) (getParent().getParent())).getWidth() || getHeight() != getHeight()) {
			infoChanged = false;
			XLength = ((View) (getParent().getParent())).getWidth();
			YLength = ((View) (getParent())).getHeight();
			XScale = XLength / 6;
			// This local XLength holds the point count and hides the field; this.XLength below is
			// the visible width.
			int XLength = 1;
			if (Data != null) {
				XLength = Data.length;
			}
			if (getLayoutParams() != null) {
				int scaledWidth = XLength * XScale;
				if (scaledWidth < this.XLength) {
					scaledWidth = this.XLength;
				}
				this.getLayoutParams().width = scaledWidth;
			}
			// The width change leads to onSizeChanged, which moves the scroll view.
			this.requestLayout();
		}
	}
	
	public WeatherChartViewForDay(Context context, AttributeSet attrs) {
		super(context, attrs);
		// YPoint and YScale take integer resource values here, overriding the field initializers.
		YPoint = this.getResources().getInteger(R.integer.weather_YPoint);
		YScale = this.getResources().getInteger(R.integer.weather_YScale);
		XLabel = null;
		YLabel = null;
		Data = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		invalidate();
		return super.onTouchEvent(event);
	}
	
	/**
	 * YLabel is always replaced with the fixed seven-step scale that YCoord reads. XScale here
	 * uses the last known XLength, 640 before the first layout, and checkCoordinate recomputes it.
	 */
	public void setInfo(String[] info, int[] values) {
		infoChanged = true;
		XLabel = info;
		YLabel = new String[]{"0", "50", "100", "150", "200","300", ">500"};
		Data = values;
		if (info.length != 0) {
			XScale = this.XLength / 6;
		}
	}
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (scrollView != null) {
            // Scrolling by the view's full width pins the scroll view to its right edge, where the
            // latest hours are drawn.
            scrollView.scrollTo(getWidth(), scrollView.getScrollY());
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		checkCoordinate();
		Paint linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(3);
		linePaint.setFakeBoldText(true);
		
		Paint dotPaint = new Paint();
		dotPaint.setStyle(Paint.Style.STROKE);
		dotPaint.setAntiAlias(true);
		dotPaint.setColor(Color.WHITE);
		dotPaint.setStrokeWidth(3);
		dotPaint.setFakeBoldText(true);
		
		
		Paint textPaint = new Paint();
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.remaindcolor));
		textPaint.setFakeBoldText(true);
		textPaint.setTextSize(this.getResources().getInteger(R.integer.paint_20));
		
		Paint colorPaint1 = new Paint();
		colorPaint1.setStyle(Paint.Style.STROKE);
		colorPaint1.setAntiAlias(true);
		colorPaint1.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_one));
		colorPaint1.setStrokeWidth(YScale);
		
		Paint colorPaint2 = new Paint();
		colorPaint2.setStyle(Paint.Style.STROKE);
		colorPaint2.setAntiAlias(true);
		colorPaint2.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_two_old));
		colorPaint2.setStrokeWidth(YScale);
		
		Paint colorPaint3 = new Paint();
		colorPaint3.setStyle(Paint.Style.STROKE);
		colorPaint3.setAntiAlias(true);
		colorPaint3.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_three));
		colorPaint3.setStrokeWidth(YScale);
		
		Paint colorPaint4 = new Paint();
		colorPaint4.setStyle(Paint.Style.STROKE);
		colorPaint4.setAntiAlias(true);
		colorPaint4.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_four));
		colorPaint4.setStrokeWidth(YScale);
		
		Paint colorPaint5 = new Paint();
		colorPaint5.setStyle(Paint.Style.STROKE);
		colorPaint5.setAntiAlias(true);
		colorPaint5.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_five));
		colorPaint5.setStrokeWidth(YScale);
		
		Paint colorPaint6 = new Paint();
		colorPaint6.setStyle(Paint.Style.STROKE);
		colorPaint6.setAntiAlias(true);
		colorPaint6.setColor(this.getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_six));
		colorPaint6.setStrokeWidth(YScale);
		
		// With a positive YScale, i runs from 0 to 7 and only 1 to 6 draw. Band i covers
		// YPoint-(i+1)*YScale to YPoint-i*YScale. With YPoint 460 and YScale 60, band 1 spans 340
		// to 400, which is where values 0 to 50 land after YCoord and the extra -YScale.
		for(int i = 0; YScale*i < YScale*7+1; i++){
			if(YScale*i != 0){
				if(i == 1){
					canvas.drawLine(this.getResources().getInteger(R.integer.weather_XPoint_TWO),YPoint - (i+1) * YScale + YScale/2,
							this.getLayoutParams().width, YPoint - (i+1) * YScale + YScale/2, colorPaint1);
				}
				if(i == 2){
					canvas.drawLine(this.getResources().getInteger(R.integer.weather_XPoint_TWO),YPoint - (i+1) * YScale + YScale/2,
							this.getLayoutParams().width, YPoint - (i+1) * YScale + YScale/2, colorPaint2);
				}
				if(i == 3){
					canvas.drawLine(this.getResources().getInteger(R.integer.weather_XPoint_TWO),YPoint - (i+1) * YScale + YScale/2,
							this.getLayoutParams().width, YPoint - (i+1) * YScale + YScale/2, colorPaint3);
				}
				if(i == 4){
					canvas.drawLine(this.getResources().getInteger(R.integer.weather_XPoint_TWO),YPoint - (i+1) * YScale + YScale/2,
							this.getLayoutParams().width, YPoint - (i+1) * YScale + YScale/2, colorPaint4);
				}
				if(i == 5){
					canvas.drawLine(this.getResources().getInteger(R.integer.weather_XPoint_TWO),YPoint - (i+1) * YScale + YScale/2,
							this.getLayoutParams().width, YPoint - (i+1) * YScale + YScale/2, colorPaint5);
				}
				if(i == 6){
					canvas.drawLine(this.getResources().getInteger(R.integer.weather_XPoint_TWO),YPoint - (i+1) * YScale + YScale/2,
							this.getLayoutParams().width, YPoint - (i+1) * YScale + YScale/2, colorPaint6);
				}
			}
		}
		
		//标识
		for(int i = 0; XScale*i < this.getLayoutParams().width; i++){
			try {
				canvas.drawText(XLabel[i], XScale*i, YPoint - 40, textPaint);
				// A reading of 0 means no data: it gets no dot, and the next reading draws no line
				// back to it.
				if (Data == null || Data[i] == 0) {
					//不连线不画点
				} else {
					// The last reading gets a hollow dot, since dotPaint strokes, and its incoming
					// line stops short by the stroke width. Earlier readings get dots filled by
					// linePaint.
					if (i == Data.length - 1) {
						if (i > 0 && YCoord(Data[i - 1]) != -999 && YCoord(Data[i]) != -999) {
							if (Data[i - 1] != 0) {
								canvas.drawLine(((i-1) * XScale) + 15 , YCoord(Data[i - 1]) - YScale, XScale*i + 15  - dotPaint.getStrokeWidth(), YCoord(Data[i]) - YScale, linePaint);
							}
							canvas.drawCircle(XScale*i + 15, YCoord(Data[i]) - YScale, 8, dotPaint);
						}
					} else {
						if (i > 0 && Data[i - 1] != 0) {
							canvas.drawLine(((i-1) * XScale) + 15 , YCoord(Data[i - 1]) - YScale, XScale*i + 15, YCoord(Data[i]) - YScale, linePaint);
						}
						canvas.drawCircle(XScale*i + 15, YCoord(Data[i]) - YScale, 8, linePaint);
					}
					
				}
			} catch (Exception e) {
				
			}
		}
	}
	/**
	 * Each band between two YLabel values takes one YScale. For example, with YPoint 460 and
	 * YScale 60, a value of 100 maps to 340 and 250 to 190, and the callers subtract another
	 * YScale. Before setInfo, YLabel is null, so the value comes back unchanged.
	 */
	private int YCoord(int value) {
		try {
			int lower = 0;
			// The 200 to 300 and 300 to 500 bands cover more units than the 50-unit ones but get
			// the same height, so the scale is not linear across bands.
			for (int i = 1; i < YLabel.length; i++) {
				int upper = Integer.parseInt(YLabel[i].replace(">", ""));
				// Values above 500 also fall into the last band and run past it: with YPoint 460
				// and YScale 60, 600 maps to 460-300-90 = 70.
				if (value <= upper || i == YLabel.length - 1) {
					return YPoint - YScale * (i - 1) - (YScale * (value - lower)) / (upper - lower);
				}
				lower = upper;
			}
		} catch (Exception e) {
			
		}
		return value;
	}
	
}
