/*
 * Draws a yearly air-quality chart that scrolls sideways. It has six coloured horizontal bands,
 * one column per month label, and a white polyline through each month's readings, where a month's
 * last reading is joined to the first reading of the next month. setInfo supplies the labels and
 * the data, which is keyed by month number. onDraw first calls checkCoordinate: when new info has
 * arrived or the grandparent's width has changed, it sets each column to half that width, widens
 * the view to fit every column and requests layout. YCoord maps each AQI value onto the band
 * boundaries listed in YLabel, and a size change scrolls the attached HorizontalScrollView to its
 * right side.
 */
package com.ixlavik.intelligenceportal.activity.city.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dalravia.fangxun.R;

import java.util.HashMap;
import java.util.List;

/**
 * 按月份绘制空气质量指数折线的图表view</br>
 *
 */
public class WeatherChartViewForYear extends View
{
    /**
     * YPoint:图表，距y的高度
     */
    public int YPoint = 460;
    
    /**
     * XScale：X轴每件距离
     */
    public int XScale = 53;
    
    /**
     * YScale：y轴每件距离
     */
    public int YScale = 60;
    
    /**
     * XLength：X轴的长度
     */
    public int XLength = 640;
    
    /**
     * YLength：Y轴的长度
     */
    public int YLength = 360;
    
    /**
     * String[] XLabel：图表X轴坐标点值
     */
    public String[] XLabel;
    
    /**
     * String[] YLabel：图表y轴坐标点值
     */
    public String[] YLabel;
    
    /**
     * Readings keyed by month number as a string: column i reads key i+1, and key i+2 for the
     * joining segment to the next month.
     */
    public HashMap<String, List<Aqi4Year>> Data;
    
    /**
     * Set by setInfo and cleared by checkCoordinate, so sizes are recomputed once for each new
     * data set even when the parent width is unchanged.
     */
    private boolean infoChanged = false;
    
    /**
     * Optional; it is used only in onSizeChanged, and null is tolerated there.
     */
    private HorizontalScrollView scrollView;
    
    public WeatherChartViewForYear(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // YPoint and YScale come from integer resources and replace the field defaults, while
        // XScale and XLength keep their defaults until setInfo or checkCoordinate runs.
        YPoint = getResources().getInteger(R.integer.weather_YPoint);
        YScale = getResources().getInteger(R.integer.weather_YScale);
    }
    
    /**
    * 接收传递过来显示为曲线图表的信息值</br>
    * @param XLabel X轴坐标点值
    * @param Data 要显示折线的点
    */
    public void setInfo(String[] XLabel, HashMap<String, List<Aqi4Year>> Data)
    {
        this.infoChanged = true;
        this.XLabel = XLabel;
        // YCoord maps AQI through the bands given by this array, one Y step per band; this array
        // has to be set before any point is drawn.
        this.YLabel = new String[]{"0", "50", "100", "150", "200", "300", ">500"};
        this.Data = Data;
        // XLabel must not be null, since length is read here. With the default XLength of 640,
        // XScale becomes 320 until checkCoordinate replaces it with half the real grandparent
        // width, and an empty array leaves XScale unchanged.
        if (XLabel.length != 0)
        {
            XScale = XLength / 2;
        }
    }
    
    public HorizontalScrollView getScrollView()
    {
        return scrollView;
    }
    
    public void setScrollView(HorizontalScrollView scrollView)
    {
        this.scrollView = scrollView;
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if(scrollView != null){
            // Asking for the view's full width as the scroll position brings the rightmost columns
            // into sight, because HorizontalScrollView clamps scrollTo to its largest valid
            // offset.
            scrollView.scrollTo(getWidth(), scrollView.getScrollY());
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Any touch redraws the view, which also reruns checkCoordinate.
        invalidate();//重绘
        return super.onTouchEvent(event);
    }
    
    /**
     * 检查图表边框大小的长宽是否跟父类的一样</br>
     * 如果不一样重新计算宽度并请求重新布局</br>
     */
    private void checkCoordinate()
    {
        // The width is compared with the view two levels up, so this view must have a parent and a
        // grandparent when it is drawn.
        if (infoChanged
            || getWidth() != ((View)getParent().getParent()).getWidth()
            || getHeight() != getHeight())
        {
            infoChanged = false;
            // The visible width comes from the grandparent, while the height comes from the direct
            // parent.
            XLength = ((View)getParent().getParent()).getWidth();//获取view的宽度
            YLength = ((View)getParent()).getHeight();//获取view的高度
            // Each month column is half the visible width, so two months fit on screen. With a
            // grandparent 720 wide, XScale is 360 and 12 labels give a width of 4320.
            XScale = XLength / 2;
            int width =
                XLabel == null ? XScale : XLabel.length * XScale;
            // The view is never narrower than the visible area. With null labels the width is only
            // XScale, half the screen, so it is raised to XLength.
            width = (width < XLength ? XLength : width);
            // Layout params can be null before the view is attached, and in that case only a
            // layout pass is requested.
            if(getLayoutParams()!=null){
                getLayoutParams().width = width;
            }
            requestLayout();
        }
    }
    
    /**
     * onDraw：画图表
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Must run before any drawing, because the column loop below uses XScale and the layout
        // width that it sets.
        checkCoordinate();
        // This white paint draws both the polyline segments and the point dots.
        Paint p = new Paint();//设置画笔
        p.setStyle(Style.FILL);
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);// 画笔为color
        p.setStrokeWidth(2);// 设置画笔粗细
        p.setFakeBoldText(true);//设置是否使用粗体
        
        Paint pTextColor = new Paint();//设置画笔
        pTextColor.setStyle(Style.FILL);
        pTextColor.setAntiAlias(true);
        pTextColor.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.remaindcolor));//画笔为color
        pTextColor.setFakeBoldText(true);//设置是否使用粗体
        pTextColor.setTextSize(getResources().getInteger(R.integer.paint_20));
        
        // Each band paint has a stroke as wide as YScale, so a horizontal line drawn with it fills
        // a band YScale tall, centred on the line's y.
        Paint pTextLable = new Paint();//设置重要线条画笔
        pTextLable.setStyle(Style.STROKE);//画笔风格为实心(FILL)、空心(STROKE)或两者兼备(STROKE_AND_FILL)
        pTextLable.setAntiAlias(true);//是否使用抗锯齿功能，抗锯齿会消耗较大资源，绘制图形速度会变慢
        pTextLable.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_one));//画笔为color
        pTextLable.setStrokeWidth(YScale);//设置画笔粗细 
        
        Paint pTextLableTwo = new Paint();//设置重要线条画笔
        pTextLableTwo.setStyle(Style.STROKE);//画笔风格为实心(FILL)、空心(STROKE)或两者兼备(STROKE_AND_FILL)
        pTextLableTwo.setAntiAlias(true);//是否使用抗锯齿功能，抗锯齿会消耗较大资源，绘制图形速度会变慢
        pTextLableTwo.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_two_old));//画笔为color
        pTextLableTwo.setStrokeWidth(YScale);//设置画笔粗细 
        
        Paint pTextLableThree = new Paint();//设置重要线条画笔
        pTextLableThree.setStyle(Style.STROKE);//画笔风格为实心(FILL)、空心(STROKE)或两者兼备(STROKE_AND_FILL)
        pTextLableThree.setAntiAlias(true);//是否使用抗锯齿功能，抗锯齿会消耗较大资源，绘制图形速度会变慢
        pTextLableThree.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_three));//画笔为color
        pTextLableThree.setStrokeWidth(YScale);//设置画笔粗细 
        
        Paint pTextLableFour = new Paint();//设置重要线条画笔
        pTextLableFour.setStyle(Style.STROKE);//画笔风格为实心(FILL)、空心(STROKE)或两者兼备(STROKE_AND_FILL)
        pTextLableFour.setAntiAlias(true);//是否使用抗锯齿功能，抗锯齿会消耗较大资源，绘制图形速度会变慢
        pTextLableFour.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_four));//画笔为color
        pTextLableFour.setStrokeWidth(YScale);//设置画笔粗细 
        
        Paint pTextLableFive = new Paint();//设置重要线条画笔
        pTextLableFive.setStyle(Style.STROKE);//画笔风格为实心(FILL)、空心(STROKE)或两者兼备(STROKE_AND_FILL)
        pTextLableFive.setAntiAlias(true);//是否使用抗锯齿功能，抗锯齿会消耗较大资源，绘制图形速度会变慢
        pTextLableFive.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_five));//画笔为color
        pTextLableFive.setStrokeWidth(YScale);//设置画笔粗细 
        
        Paint pTextLableSix = new Paint();//设置重要线条画笔
        pTextLableSix.setStyle(Style.STROKE);//画笔风格为实心(FILL)、空心(STROKE)或两者兼备(STROKE_AND_FILL)
        pTextLableSix.setAntiAlias(true);//是否使用抗锯齿功能，抗锯齿会消耗较大资源，绘制图形速度会变慢
        pTextLableSix.setColor(getResources().getColor(com.ixlavik.intelligenceportal_gaochun.R.color.air_color_six));//画笔为color
        pTextLableSix.setStrokeWidth(YScale);//设置画笔粗细 
        
        // For a positive YScale, i runs from 0 to 7. The product check skips i = 0 and i = 7
        // matches no branch, so only bands 1 to 6 are drawn.
        for (int i = 0; (i * YScale) < ((7 * YScale)) + 1; i++)
        {
            if (i * YScale != 0)
            {
                if (1 == i)
                {
                    // Band i is centred at YPoint - (i+1)*YScale + YScale/2. With YPoint 460 and
                    // YScale 60, band 1 spans 340 to 400, where plotted AQI values 0 to 50 fall,
                    // because points are drawn at YCoord - YScale. Band 6 spans 40 to 100,
                    // covering AQI 300 to 500.
                    canvas.drawLine(getResources().getInteger(R.integer.weather_XPoint_TWO), (YPoint - ((i + 1) * YScale)) + (YScale / 2),getLayoutParams().width,
                        (YPoint - ((i + 1) * YScale)) + (YScale / 2),pTextLable);//画Y轴坐标值横线
                }
                if (2 == i)
                {
                    canvas.drawLine(getResources().getInteger(R.integer.weather_XPoint_TWO), (YPoint - ((i + 1) * YScale)) + (YScale / 2),getLayoutParams().width,
                        (YPoint - ((i + 1) * YScale)) + (YScale / 2),pTextLableTwo);//画Y轴坐标值横线
                }
                if (3 == i)
                {
                    canvas.drawLine(getResources().getInteger(R.integer.weather_XPoint_TWO), (YPoint - ((i + 1) * YScale)) + (YScale / 2),getLayoutParams().width,
                        (YPoint - ((i + 1) * YScale)) + (YScale / 2),pTextLableThree);//画Y轴坐标值横线
                }
                if (4 == i)
                {
                    canvas.drawLine(getResources().getInteger(R.integer.weather_XPoint_TWO), (YPoint - ((i + 1) * YScale)) + (YScale / 2),getLayoutParams().width,
                        (YPoint - ((i + 1) * YScale)) + (YScale / 2),pTextLableFour);//画Y轴坐标值横线
                }
                if (5 == i)
                {
                    canvas.drawLine(getResources().getInteger(R.integer.weather_XPoint_TWO), (YPoint - ((i + 1) * YScale)) + (YScale / 2),getLayoutParams().width,
                        (YPoint - ((i + 1) * YScale)) + (YScale / 2),pTextLableFive);//画Y轴坐标值横线
                }
                if (6 == i)
                {
                    canvas.drawLine(getResources().getInteger(R.integer.weather_XPoint_TWO), (YPoint - ((i + 1) * YScale)) + (YScale / 2),getLayoutParams().width,
                        (YPoint - ((i + 1) * YScale)) + (YScale / 2),pTextLableSix);//画Y轴坐标值横线
                }
            }
        }
         
        // One column per month while it starts inside the layout width. When i passes the end of
        // XLabel, the resulting exception is caught below and that column draws nothing.
        for (int i = 0; (i * XScale) < getLayoutParams().width; i++)
        {
            try
            {
                //画X轴坐标字母
                canvas.drawText((XLabel[i]+"月份"), XScale * i+getResources().getInteger(R.integer.weather_XPoint_TWO), YPoint - 40, pTextColor);
                // A month with no data gets its label only.
                if (Data == null || !Data.containsKey(""+(i+1)))
                {
                    continue;
                }
                //画当月的折线，并连到下个月的第一个点
                List<Aqi4Year> DataMonth = Data.get(""+(i+1));
                int size = DataMonth.size();
                int hour = 0;
                int hourNext = 0;
                int x = 0;
                
                for(int j = 0;j < size;j++)
                {
                    // Points are spread XScale/size apart, starting one step into the column. With
                    // XScale 360 and 30 readings the step is 12, so the points fall at 12 through
                    // 360, and the last one lands on the next column's left edge.
                    x = ( XScale / size )* (j+1);
                    if(j!=size-1)
                    {
                        if(DataMonth.get(j)!=null)
                        {
                            hour = DataMonth.get(j).getAqi();
                            hourNext = DataMonth.get(j+1).getAqi();
                            if (i >= 0 && YCoord(hour) != -999 && YCoord(hourNext) != -999)
                            {
                                canvas.drawLine(XScale * i + x,
                                    YCoord(hour) - YScale,
                                    XScale * i + x + (XScale / size),
                                    YCoord(hourNext) - YScale,
                                    p);// 画线
                            }
                            // The dot marks the next point, so a month's first reading gets its
                            // dot only from the previous month's joining segment.
                            canvas.drawCircle(XScale * i + x + (XScale / size), YCoord(hourNext) - YScale, 4,p);//小圆点
                            
                        }
                        
                    }else{
                        // The last reading links to the next month's first point. That point's x,
                        // XScale*(i+1) + XScale/lenght, matches the position its own column gives
                        // to j = 0.
                        if(DataMonth.get(j)!=null &&
                            Data.containsKey(""+(i+2))){
                            hour = Data.get(""+(i+2)).get(0).getAqi();
                            int lenght = Data.get(""+(i+2)).size();
                            if (i >= 0 && YCoord(DataMonth.get(j).getAqi() ) != -999){
                                canvas.drawLine(XScale * i + x,
                                    YCoord(DataMonth.get(j).getAqi()) - YScale,
                                    XScale * (i+1) + (XScale / lenght)* 1,
                                    YCoord(hour) - YScale,
                                    p);// 画线
                            }
                            canvas.drawCircle(XScale * (i+1) + ( XScale / lenght )* 1, YCoord(hour) - YScale, 4,p);//小圆点
                        }
                    }
                }
            }
            catch (Exception e)
            {
                // A failure ends drawing for this column only, and the loop continues with the
                // next month.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * YCoord:获取y轴坐标值</br>
     */
    private int YCoord(int YLabel)
    {
        try
        {
            // Piecewise AQI scale: each band between two labels takes one YScale. With YPoint 460
            // and YScale 60, AQI 100 gives 460 - 60 - 60*50/50 = 340.
            int lower = 0;
            for (int i = 1; i < this.YLabel.length; i++)
            {
                int upper = Integer.parseInt(this.YLabel[i].replace(">", ""));
                // The last band takes every value above 300, so values above 500 go past the top
                // of the chart. AQI 600 gives 460 - 300 - 60*300/200 = 70.
                if (YLabel <= upper || i == this.YLabel.length - 1)
                {
                    return YPoint - YScale * (i - 1) - (YScale * (YLabel - lower)) / (upper - lower);
                }
                lower = upper;
            }
            // Reached only when YLabel has fewer than two entries, and the raw AQI is then
            // returned as the y coordinate.
            return YLabel;
        }
        catch (Exception e)
        {
            // A label that cannot be parsed, or two equal labels that would divide by zero, also
            // yields the raw AQI.
            return YLabel;
        }
    }
    
}
