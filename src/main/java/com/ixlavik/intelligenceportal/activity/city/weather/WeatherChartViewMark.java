/*
 * Draws the fixed AQI axis labels 0 to >500 at the band boundaries, using the same YPoint and
 * YScale integer resources as the yearly chart.
 */
package com.ixlavik.intelligenceportal.activity.city.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.dalravia.fangxun.R;

public class WeatherChartViewMark extends View 
{
	/**
	 * XPoint:图表，距左边的宽度
	 */
	public int		XPoint		= 60;

	/**
	 * YPoint:图表，距y的高度
	 */
	public int		YPoint		= 460;
	
	/**
     * YScale：y轴每件距离
     */
    public int YScale = 60;

	/**
	 * String[] YLabel：图表y轴坐标点值
	 */
	public String[]	YLabel;


	/**
	 * 构造方法
	 * @param context
	 * @param attrs
	 */
	public WeatherChartViewMark(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		XPoint = getResources().getInteger(R.integer.weather_XPoint);
		YPoint = getResources().getInteger(R.integer.weather_YPoint);
		YScale = getResources().getInteger(R.integer.weather_YScale);
		// The labels are fixed here, and onDraw reads them by index 0 to 6.
		YLabel = new String[]{"0","50", "100", "150", "200", "300", ">500" };
	}

	/**
	 * onDraw：画图表
	 */
	@SuppressLint("DrawAllocation")
    @Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		Paint p = new Paint();//设置画笔
        p.setStyle(Style.FILL);
        p.setAntiAlias(true);
        p.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.remaindcolor));// 画笔为color
        p.setFakeBoldText(true);//设置是否使用粗体
        p.setTextSize(getResources().getInteger(R.integer.paint_20));
        
		// For a positive YScale, i runs from 0 to 7, and i = 7 is skipped because there are only
		// seven labels.
		for (int i = 0; i * YScale < (7 * YScale) + 1; i++) 
		{
		    if (7 != i)
			{
				try 
				{
					// Each label's baseline sits at YPoint - (i+1)*YScale, where the chart plots
					// that AQI value. The +10 and the left offsets nudge the text by rough label
					// width, and "0" gets no downward shift.
					if(YLabel[i].equals(">500")){
					    //YLabel坐标点值值
					    canvas.drawText(YLabel[i], XPoint - 50, YPoint - ((i + 1) * YScale) + 10, p);
					}else if(YLabel[i].equals("50")){
					    canvas.drawText(YLabel[i], XPoint - 30, YPoint - ((i + 1) * YScale) + 10,  p);
					}else if(YLabel[i].equals("0")){
					    canvas.drawText(YLabel[i], XPoint -20, YPoint - ((i+1) * YScale) , p);
					}else{
						canvas.drawText(YLabel[i], XPoint - 40, YPoint - ((i + 1) * YScale) + 10,  p);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
