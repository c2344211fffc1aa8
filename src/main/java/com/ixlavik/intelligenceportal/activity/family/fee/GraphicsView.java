/*
 * Draws one of five history charts inside a horizontally scrolling strip, picking the layout from
 * the entity's graph type: gas, two-series linear, electric, water or block. setGraphicsEntity
 * stores the data, lets checkValue set the vertical scale and marks the geometry as stale. Each
 * draw then has checkCoordinate read the width from the grandparent and the height from the
 * parent, and widen the layout to two item widths per data point before the per-type routines
 * paint. The routines share one mapping: the list's first element sits in the rightmost slot, slot
 * k is centred at k * 2 * itemWidth + itemWidth (gas uses itemWidth / 2), and a value is scaled by
 * maxValue - minValue upward from the baseline. onSizeChanged scrolls the host scroll view to its
 * right end, where that first element is drawn.
 */
package com.ixlavik.intelligenceportal.activity.family.fee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.ixlavik.intelligenceportal.model.family.BlockDataEntity;
import com.ixlavik.intelligenceportal.model.family.GrapDataEntity;
import com.ixlavik.intelligenceportal.model.family.GraphicsEntity;
import com.ixlavik.intelligenceportal.model.my.LinearDataEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.List;

/**
 * 柱状图，也可以叫条形图
 * mEntity：柱状图数据
 * itemCount:每个view的中容纳柱状图的数量
 * infoChanged:判断处理view中信息是否客发生变化
 */
public class GraphicsView extends ImageView

{
    /**
     * Pixels kept free above the plot for value labels; every y position adds this to the scaled
     * offset, so with minValue 0 a value equal to maxValue lands exactly at y = topHeight.
     */
    private int topHeight;
    /**
     * Pixels reserved below the plot for date labels. Dates are drawn at height - bottomHeight
     * plus the label text size, and the 2 px border strip sits just above this band.
     */
    private int bottomHeight;
    /**
     * Chart data, null until setGraphicsEntity is called; while it is null draw only runs the base
     * ImageView draw and the geometry check.
     */
    private GraphicsEntity mEntity;
    /**
     * Cached grandparent width; checkCoordinate compares it on every draw to notice a resize.
     */
    private int width;      //柱状图的总宽度
    /**
     * Cached parent height, compared the same way; every vertical position is derived from it.
     */
    private int height;     //柱状图的总高度
    /**
     * Half of one data point's slot: each point takes 2 * itemWidth, so with itemCount 10 five
     * points fit in one grandparent width, e.g. width 1080 gives itemWidth 108 and slots 216 px
     * wide.
     */
    private int itemWidth;
    /**
     * Divisor that turns the grandparent width into itemWidth, which fixes how many points are
     * visible at once.
     */
    private int itemCount = 10;
    /**
     * Top of the vertical scale; checkValue replaces or raises it for each new data set, and 100
     * applies until then.
     */
    private double maxValue = 100;
    /**
     * Bottom of the scale; drawLinear subtracts it from each value, while the other routines
     * divide the raw value by maxValue - minValue.
     */
    private double minValue = 0;
    /**
     * Set by setGraphicsEntity and cleared by checkCoordinate, so a new data set forces one
     * recomputation of slot width and layout width even when the parent sizes have not changed.
     */
    private boolean infoChanged = false;//view内信息是否发生过改变
    /**
     * Optional host scroller; when it is null, onSizeChanged does no scrolling.
     */
    private HorizontalScrollView scrollView;
    /**
     * Share of the plot height given to the largest gas, water or electric value: checkValue sets
     * maxValue to largest / 0.67, so a largest value of 67 gives maxValue 100 and its point sits
     * about a third of the plot below topHeight, leaving room for its label.
     */
    private double rate = 0.67;

    /**
     * Both constructors end in init, so the margins are set before the first draw.
     */
    public GraphicsView(Context context)

    {
        super(context);
        init();
    }

    /**
     * The layout-inflation constructor; the attributes are passed only to ImageView.
     */
    public GraphicsView(Context context, AttributeSet attrs)

    {
        super(context, attrs);
        init();
    }

    /**
     * bottomHeight comes in pixels from the family_graphics_paddingbottom dimension, while
     * topHeight is a fixed 20 px whatever the screen density.
     */
    private void init()
    {
        bottomHeight = getResources().getDimensionPixelSize(R.dimen.family_graphics_paddingbottom);
        topHeight = 20;
    }

    /**
     * 根据内容和柱状图的数据给相应值设置
     *
     * @param entity:柱状图的数据
     */
    public void setGraphicsEntity(GraphicsEntity entity)
    {
        // The entity must be non-null and must hold a non-null list for its graph type, because
        // checkValue reads the type and that list's size straight away.
        this.mEntity = entity;
        // The scale is settled here, before any drawing, so every item in a pass uses the same
        // maxValue.
        checkValue();
        // Forces checkCoordinate to recompute itemWidth and the layout width for the new point
        // count, even if the parents keep their sizes.
        infoChanged = true;
        // postInvalidate can be called from a non-UI thread; the resulting draw performs the
        // recomputation.
        postInvalidate();
    }

    public double getMaxValue()
    {
        return maxValue;
    }

    /**
     * For linear and block data a value set before setGraphicsEntity acts as a floor, since
     * checkValue only raises it; for gas, water and electric data it is replaced whenever some
     * value is positive.
     */
    public void setMaxValue(double maxValue)
    {
        this.maxValue = maxValue;
    }

    public double getMinValue()
    {
        return minValue;
    }

    public void setMinValue(double minValue)
    {
        this.minValue = minValue;
    }

    public HorizontalScrollView getScrollView()
    {
        return scrollView;
    }

    /**
     * Only an onSizeChanged that runs after this is set scrolls the view, so set it before the
     * view is sized.
     */
    public void setScrollView(HorizontalScrollView scrollView)
    {
        this.scrollView = scrollView;
    }

    /**
     * ImageView content is painted first and the chart on top of it; checkCoordinate runs on every
     * draw, before the null check, so the cached sizes follow the parents even without data.
     */
    @Override
    public void draw(Canvas canvas)
    {

        super.draw(canvas);
        // Must come before the drawing calls, which read width, height and itemWidth, and these
        // are only refreshed here.
        checkCoordinate();
        if (mEntity != null)
        {
            // -1 is the int form of opaque white, which both colours keep when the block data type
            // is neither 0 nor 1.
            int iPointColor = -1;
            int iBackGroundColor = -1;

            // Each case fetches its own list. A null list ends draw at once; an empty gas or
            // linear list just skips the loop, the background routines return early on an empty
            // list, and an empty block list ends draw like a null one.
            switch (mEntity.getGrapType())
            {
                case GraphicsEntity.TYPE_GASVIEW:

                    // Gas items get no filled area; the joining lines come from drawGasInfo
                    // itself.
                    List<GrapDataEntity> mGasData = mEntity.getGasData();
                    if (mGasData != null)
                    {
                        // List index i goes to slot size - i - 1, so element 0 lands rightmost:
                        // with 5 points, i = 0 is drawn in slot 4 at x = 4 * 2 * itemWidth +
                        // offset and i = 4 in slot 0.
                        for (int i = 0; i < mGasData.size(); i++)
                        {
                            GrapDataEntity entity = mGasData.get(i);
                            drawGasInfo(canvas, mGasData.size() - i - 1, entity);
                        }
                    }
                    else
                    {
                        // A null list returns here, with nothing more to draw.
                        return;
                    }

                    break;
                case GraphicsEntity.TYPE_LINEARVIEW:
                    // Each call draws one slot's two points, and drawLinear adds the joining lines
                    // only from even slots.
                    List<LinearDataEntity> mLinearData = mEntity.getLinearData();
                    if (mLinearData != null)
                    {
                        for (int i = 0; i < mLinearData.size(); i++)
                        {
                            LinearDataEntity entity = mLinearData.get(i);
                            drawLinear(canvas, mLinearData.size() - i - 1, entity);
                        }
                    }
                    else
                    {
                        return;
                    }
                    break;
                case GraphicsEntity.TYPE_ELECTRONICVIEW:

                    List<GrapDataEntity> iElect = mEntity.getElecData();
                    if (iElect != null)
                    {
                        // The filled area is painted first so the stems, discs and labels drawn
                        // per item sit on top of it.
                        drawElectricBackGround(canvas, iElect);
                        for (int i = 0; i < iElect.size(); i++)
                        {
                            GrapDataEntity entity = iElect.get(i);
                            drawElecctric(canvas, iElect.size() - i - 1, entity);

                        }
                    }
                    else
                    {
                        return;
                    }
                    break;
                case GraphicsEntity.TYPE_WATERVIEW:

                    List<GrapDataEntity> mWaterData = mEntity.getWaterData();
                    if (mWaterData != null)
                    {
                        // Same order as the electric chart: background area first, then each item
                        // over it.
                        drawWaterBackGround(canvas, mWaterData);
                        for (int i = 0; i < mWaterData.size(); i++)
                        {
                            GrapDataEntity entity = mWaterData.get(i);
                            drawWater(canvas, mWaterData.size() - i - 1, entity);
                        }

                    }
                    else
                    {
                        return;
                    }
                    break;
                case GraphicsEntity.TYPE_BLOCKVIEW:
                    List<BlockDataEntity> data = mEntity.getBlockData();
                    if (data != null
                            && data.size() != 0)
                    {
                        // Only the first element's data type picks the colours for the whole
                        // series: 0 selects the BMI pair, 1 the temperature pair, and any other
                        // value leaves both at -1.
                        switch (data.get(0).getDataType())
                        {
                            case 0:
                                iPointColor = mEntity.getBmiPointColor();
                                iBackGroundColor = mEntity.getBmiBackgroundColor();
                                break;
                            case 1:
                                iPointColor = mEntity.getTempPointColor();
                                iBackGroundColor = mEntity.getTempBackgroundColor();
                                break;
                        }
                        // Unlike the other types, all block items are drawn by one call that also
                        // fills the area beneath them.
                        drawBlock(canvas, data, iBackGroundColor, iPointColor);
                    }
                    else
                    {
                        return;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Each touch forces a redraw before normal ImageView handling, whose result is returned
        // unchanged.
        invalidate();
        return super.onTouchEvent(event);
    }

    private void drawWaterBackGround(Canvas canvas, List<GrapDataEntity> mWaterData)
    {
        if (mWaterData.isEmpty())
        {
            return;
        }
        Path mPath = new Path();
        Paint mPaint = new Paint();
        mPaint.setStyle(Style.FILL);
        mPaint.setAntiAlias(true);// 消除锯齿
        int iRight = 0;
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        // The path starts at element 0 in the rightmost slot and steps one slot left per element;
        // the final vertex is moved 1.2 px to the right.
        for (int i = 0; i < mWaterData.size(); i++)
        {
            // Worked case with height 300 and bottomHeight 40: drawHeight = 300 - 40 - 3 - 20 =
            // 237, and value 50 on a range of 100 gives (int)(237 - 118.5) + 20 = 118 + 20 = 138.
            int offset = (int) (drawHeight - mWaterData.get(i).getValue() / value * drawHeight)
                    + topHeight;
            iRight = (mWaterData.size() - 1 - i) * itemWidth * 2 + itemWidth;
            if (i == 0)
            {
                mPath.moveTo(iRight, offset);
            }
            else
            {
                if (i == mWaterData.size() - 1)
                {
                    mPath.lineTo((float) (iRight + 1.2), offset);
                }
                else
                {
                    mPath.lineTo(iRight, offset);
                }
            }
        }

        // Closes the shape along the baseline at height - bottomHeight - 3: down from the leftmost
        // point, across to below the rightmost point, and back up to element 0.
        mPath.lineTo((float) (iRight + 1.2), drawHeight + topHeight);
        mPath.lineTo((mWaterData.size() - 1) * itemWidth * 2 + itemWidth,
                drawHeight + topHeight);
        mPath.close();
        mPaint.setColor(mEntity.getWaterFillColor());
        canvas.drawPath(mPath, mPaint);
        // Segment i joins element i at x1 to element i + 1 one slot to its left at x2; the white
        // line is painted after the dark one.
        for (int i = 0; i < mWaterData.size(); i++)
        {
            // Stops one element short, since the last element has no left neighbour to join.
            if ((i + 1) < mWaterData.size())
            {

                int y1 = topHeight + (int) (drawHeight - mWaterData.get(i).getValue() / value * drawHeight);
                int x1 = (mWaterData.size() - 1 - i) * itemWidth * 2 + itemWidth;
                int x2 = (mWaterData.size() - 1 - i - 1) * itemWidth * 2 + itemWidth;
                int y2 = (int) (topHeight + drawHeight - mWaterData.get(i + 1).getValue() * drawHeight / value);
                mPaint.setColor(mEntity.getWaterDarkColor());
                mPaint.setStrokeWidth(2);
                canvas.drawLine(x2, y2 - 3, x1, y1 - 3, mPaint);
                mPaint.setStrokeWidth(2);
                mPaint.setColor(mEntity.getWhiteColor());
                canvas.drawLine(x2, y2 - 1, x1, y1 - 1, mPaint);
            }

        }
    }

    /**
     * Same shape and steps as drawWaterBackGround, applied to the electric list and painted with
     * the same water fill, dark and white colours.
     */
    private void drawElectricBackGround(Canvas canvas, List<GrapDataEntity> mWaterData)
    {
        if (mWaterData.isEmpty())
        {
            return;
        }
        Path mPath = new Path();
        Paint mPaint = new Paint();
        mPaint.setStyle(Style.FILL);
        mPaint.setAntiAlias(true);// 消除锯齿
        int iRight = 0;
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        for (int i = 0; i < mWaterData.size(); i++)
        {
            int offset = (int) (drawHeight - mWaterData.get(i).getValue() / value * drawHeight)
                    + topHeight;
            iRight = (mWaterData.size() - 1 - i) * itemWidth * 2 + itemWidth;
            if (i == 0)
            {
                mPath.moveTo(iRight, offset);
            }
            else
            {
                if (i == mWaterData.size() - 1)
                {
                    mPath.lineTo((float) (iRight + 1.2), offset);
                }
                else
                {
                    mPath.lineTo(iRight, offset);
                }
            }
        }

        mPath.lineTo((float) (iRight + 1.2), drawHeight + topHeight);
        mPath.lineTo((mWaterData.size() - 1) * itemWidth * 2 + itemWidth,
                drawHeight + topHeight);
        mPath.close();
        mPaint.setColor(mEntity.getWaterFillColor());
        canvas.drawPath(mPath, mPaint);
        for (int i = 0; i < mWaterData.size(); i++)
        {
            if ((i + 1) < mWaterData.size())
            {

                int y1 = topHeight + (int) (drawHeight - mWaterData.get(i).getValue() / value * drawHeight);
                int x1 = (mWaterData.size() - 1 - i) * itemWidth * 2 + itemWidth;
                int x2 = (mWaterData.size() - 1 - i - 1) * itemWidth * 2 + itemWidth;
                int y2 = (int) (topHeight + drawHeight - mWaterData.get(i + 1).getValue() * drawHeight / value);
                mPaint.setColor(mEntity.getWaterDarkColor());
                mPaint.setStrokeWidth(2);
                canvas.drawLine(x2, y2 - 3, x1, y1 - 3, mPaint);
                mPaint.setStrokeWidth(2);
                mPaint.setColor(mEntity.getWhiteColor());
                canvas.drawLine(x2, y2 - 1, x1, y1 - 1, mPaint);
            }

        }
    }

    /***
     * 绘制电表信息
     *
     * @param canvas
     * @param iIndex
     * @param mData
     */
    private void drawElecctric(Canvas canvas, int iIndex, GrapDataEntity mData)
    {
        // Slot centre: with itemWidth 108, slot 2 gives x = 2 * 216 + 108 = 540.
        int x = iIndex * itemWidth * 2 + itemWidth;
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        int offset = (int) (drawHeight - mData.getValue() / value * drawHeight) + topHeight;
        // Draws, in order, a 1 px white stem from the point down to the baseline, a disc in the
        // white colour raised 3 px above the point, a disc in the dark colour over it, the date
        // below the baseline, the value with the 元 suffix 12 px above the point, and the bottom
        // border strip.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);

        canvas.drawRect(new RectF((float) (x - 0.5), offset, (float) (x + 0.5), drawHeight + topHeight),
                mPaint);
        mPaint.setColor(mEntity.getWhiteColor());
        canvas.drawCircle(x, offset - 3, mEntity.getBloodCircleWidth(), mPaint);

        mPaint.setColor(mEntity.getWaterDarkColor());
        mPaint.setStyle(Style.FILL);
        canvas.drawCircle(x, offset - 3, mEntity.getBloodCircleCenterWidth(), mPaint);

        mPaint.setColor(mEntity.getLabelTextColor());
        mPaint.setTextSize(mEntity.getLabelTextSize());
        // Text is centred on x by subtracting half its measured width; the date's baseline sits
        // one label text size below the top of the bottom band.
        canvas.drawText(mData.getDate(),
                itemWidth * iIndex * 2 + itemWidth - (mPaint.measureText(mData.getDate()) / 2),
                height - bottomHeight + mEntity.getLabelTextSize(), mPaint);
        mPaint.setColor(mEntity.getValueTextColor());
        mPaint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(mData.getValue() + "元",
                itemWidth * iIndex * 2 + itemWidth
                        - (mPaint.measureText(mData.getValue() + "元") / 2), offset - 12, mPaint);

        // The border strip spans the view's full width, 2 px high, directly above the label band;
        // every item call repaints the same rectangle.
        mPaint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight),
                mPaint);

    }

    /**
     * 绘制体温和bmi
     *
     * @param canvas      :画板
     * @param blockData   :item项的数据
     * @param blockColor: 图形背后的颜色
     * @param pointColor: 画圆圈中点的颜色
     */
    private void drawBlock(Canvas canvas, List<BlockDataEntity> blockData, int blockColor,
            int pointColor)
    {
        // Builds the same baseline-closed area as the background routines, filled with blockColor,
        // then overlays per-point discs and labels.
        Path mPath = new Path();
        Paint mPaint = new Paint();
        int iRight = 0;
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        for (int i = 0; i < blockData.size(); i++)
        {
            int offset = (int) (drawHeight - blockData.get(i).getValue() / value * drawHeight)
                    + topHeight;
            iRight = (blockData.size() - i - 1) * itemWidth * 2 + itemWidth;
            if (i == 0)
            {
                mPath.moveTo(iRight, offset);
            }
            else
            {
                if (i == blockData.size() - 1)
                {
                    mPath.lineTo((float) (iRight + 1.2), offset);
                }
                else
                {
                    mPath.lineTo(iRight, offset);
                }
            }
        }
        // Only closes and fills the path when at least one point was added to it.
        if (blockData.size() > 0)
        {
            mPath.lineTo((float) (iRight + 1.2), drawHeight + topHeight);
            mPath.lineTo((blockData.size() - 1) * itemWidth * 2 + itemWidth,
                    drawHeight + topHeight);
            mPath.close();
            mPaint.setColor(blockColor);
            mPaint.setStyle(Style.FILL);
            mPaint.setAntiAlias(true);// 消除锯齿
            canvas.drawPath(mPath, mPaint);
        }

        // This loop walks slots from left to right and looks up element size - i - 1, the same
        // mapping the path loop reached from the other side.
        for (int i = 0; i < blockData.size(); i++)
        {
            BlockDataEntity mData = blockData.get(blockData.size() - i - 1);
            int x = itemWidth * i * 2 + itemWidth;
            int offset = (int) (drawHeight - mData.getValue() / value * drawHeight) + topHeight;
            // A border-coloured disc first, then a disc in the point colour drawn over it.
            mPaint.setColor(mEntity.getBloodCircleBorderColor());
            canvas.drawCircle(x, offset, mEntity.getBloodCircleWidth(), mPaint);

            mPaint.setColor(pointColor);
            mPaint.setStyle(Style.FILL);
            canvas.drawCircle(x, offset, mEntity.getBloodCircleCenterWidth(), mPaint);
            mPaint.setColor(mEntity.getLabelTextColor());
            mPaint.setTextSize(mEntity.getLabelTextSize());
            canvas.drawText(mData.getDate(),
                    itemWidth * i * 2 + itemWidth - (mPaint.measureText(mData.getDate()) / 2),
                    height - bottomHeight + mEntity.getLabelTextSize(), mPaint);
            // The value text takes the point colour and has no unit suffix, 12 px above the point.
            mPaint.setColor(pointColor);
            mPaint.setTextSize(mEntity.getValueTextSize());
            canvas.drawText(
                    mData.getValue() + "",
                    itemWidth * i * 2 + itemWidth
                            - (mPaint.measureText(mData.getValue() + "") / 2), offset - 12, mPaint);
        }
        mPaint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight),
                mPaint);

    }

    /**
     * 判断最大值
     */
    private void checkValue()
    {

        // Scale rules differ by type. Gas, water and electric lists are scanned for their largest
        // value starting from 0; linear and block lists can only raise the current maxValue.
        switch (mEntity.getGrapType())
        {
            // Each new largest value resets maxValue, so the final one wins: values 20, 50, 33.5
            // give 20 / 0.67 ≈ 29.85, then 50 / 0.67 ≈ 74.63, and 33.5 changes nothing, leaving 50
            // at 67% of the plot. If no value is positive, maxValue keeps its previous value.
            case GraphicsEntity.TYPE_WATERVIEW:
            {
                double value = 0;
                for (int i = 0; i < mEntity.getWaterData().size(); i++)
                {
                    double j = mEntity.getWaterData().get(i).getValue();
                    if (value < j)
                    {
                        value = j;
                        setMaxValue(j / rate);
                    }
                }
                break;
            }
            case GraphicsEntity.TYPE_ELECTRONICVIEW:
            {
                double value = 0;
                for (int i = 0; i < mEntity.getElecData().size(); i++)
                {
                    double j = mEntity.getElecData().get(i).getValue();
                    if (value < j)
                    {
                        value = j;
                        setMaxValue(j / rate);
                    }
                }
                break;
            }
            case GraphicsEntity.TYPE_GASVIEW:
            {
                double value = 0;
                for (int i = 0; i < mEntity.getGasData().size(); i++)
                {
                    double j = mEntity.getGasData().get(i).getValue();
                    if (value < j)
                    {
                        value = j;
                        setMaxValue(j / rate);
                    }
                }
                break;
            }
            // Only getHeighValue is compared, against maxValue itself, so the scale never shrinks
            // from one data set to the next, low values are not considered, and no headroom factor
            // is applied.
            case GraphicsEntity.TYPE_LINEARVIEW:
            {
                for (int i = 0; i < mEntity.getLinearData().size(); i++)
                {
                    // This local shadows the height field inside the loop body only.
                    double height = mEntity.getLinearData().get(i).getHeighValue();
                    if (maxValue < height)
                    {
                        setMaxValue(height);
                    }
                }
                break;
            }
            // Same raise-only rule for block values: with maxValue 100 and values 36.5 and 120,
            // only 120 changes it, which puts that point exactly at topHeight and its label 12 px
            // above that.
            case GraphicsEntity.TYPE_BLOCKVIEW:
            {
                for (int i = 0; i < mEntity.getBlockData().size(); i++)
                {
                    double value = mEntity.getBlockData().get(i).getValue();
                    if (maxValue < value)
                    {
                        setMaxValue(value);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /***
     * 绘制水表信息
     *
     * @param canvas
     * @param iIndex
     * @param mData
     */
    private void drawWater(Canvas canvas, int iIndex, GrapDataEntity mData)
    {
        int x = iIndex * itemWidth * 2 + itemWidth;
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        int offset = (int) (drawHeight - mData.getValue() / value * drawHeight) + topHeight;
        // Paints the same parts in the same order as drawElecctric, for one water reading.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);

        canvas.drawRect(new RectF((float) (x - 0.5), offset, (float) (x + 0.5), drawHeight + topHeight),
                mPaint);
        mPaint.setColor(mEntity.getWhiteColor());
        canvas.drawCircle(x, offset - 3, mEntity.getBloodCircleWidth(), mPaint);

        mPaint.setColor(mEntity.getWaterDarkColor());
        mPaint.setStyle(Style.FILL);
        canvas.drawCircle(x, offset - 3, mEntity.getBloodCircleCenterWidth(), mPaint);

        mPaint.setColor(mEntity.getLabelTextColor());
        mPaint.setTextSize(mEntity.getLabelTextSize());
        canvas.drawText(mData.getDate(),
                itemWidth * iIndex * 2 + itemWidth - (mPaint.measureText(mData.getDate()) / 2),
                height - bottomHeight + mEntity.getLabelTextSize(), mPaint);
        mPaint.setColor(mEntity.getValueTextColor());
        mPaint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(mData.getValue() + "元",
                itemWidth * iIndex * 2 + itemWidth
                        - (mPaint.measureText(mData.getValue() + "元") / 2), offset - 12, mPaint);

        mPaint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight),
                mPaint);

    }

    /**
     * @param canvas
     * @param iIndex
     * @param mData
     * @Description: 绘制体温
     */
    private void drawTemp(Canvas canvas, int iIndex, BlockDataEntity mData)
    {
        // Draws one block item without a fill: a white stem, a 6 px disc in the outer circle
        // colour, the date below the baseline, the value 5 px above the point with no unit, and
        // the border strip. Its paint is not antialiased.
        int x = iIndex * itemWidth * 2 + itemWidth;
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        int offset = (int) (drawHeight - mData.getValue() / value * drawHeight) + topHeight;
        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        canvas.drawRect(new RectF((float) (x - 0.5), offset, (float) (x + 0.5), drawHeight + topHeight),
                mPaint);
        mPaint.setColor(mEntity.getOutSideCircleColor());
        mPaint.setStyle(Style.FILL);
        canvas.drawCircle(x, offset, 6, mPaint);
        mPaint.setColor(mEntity.getLabelTextColor());
        mPaint.setTextSize(mEntity.getLabelTextSize());
        canvas.drawText(mData.getDate(),
                itemWidth * iIndex * 2 + itemWidth - (mPaint.measureText(mData.getDate()) / 2),
                height - bottomHeight + mEntity.getLabelTextSize(), mPaint);
        mPaint.setColor(mEntity.getValueTextColor());
        mPaint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(
                mData.getValue() + "",
                itemWidth * iIndex * 2 + itemWidth
                        - (mPaint.measureText(mData.getValue() + "") / 2), offset - 5, mPaint);
        mPaint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight),
                mPaint);
    }

    /**
     * 画上下血压的曲线
     *
     * @param canvas
     * @param iIndex
     * @param tmpEntity
     */
    private void drawLinear(Canvas canvas, int iIndex, LinearDataEntity tmpEntity)
    {
        int x = iIndex * itemWidth * 2 + itemWidth;

        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        // y_heigh is computed from getLowValue and y_low from getHeighValue; the low series is
        // drawn in the green colour and the high series in the red one. Both subtract minValue
        // before scaling.
        int y_heigh = topHeight
                + (int) (drawHeight - (tmpEntity.getLowValue() - minValue) / value * drawHeight);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // List index of this slot: the slot to the left, iIndex - 1, holds currIndex + 1, and the
        // slot to the right holds currIndex - 1.
        int currIndex = mEntity.getLinearData().size() - iIndex - 1;
        int y_low = topHeight
                + (int) (drawHeight - (tmpEntity.getHeighValue() - minValue) / value * drawHeight);

        // Lines are drawn only from even slots, to both neighbours, so each adjacent pair is
        // joined exactly once: with five slots, slot 0 draws 0-1, slot 2 draws 1-2 and 2-3, and
        // slot 4 draws 3-4.
        if (iIndex % 2 == 0)
        {

            // Only slots from 2 upward reach here with a left neighbour; slot 0 has none.
            if ((iIndex - 1) >= 0)
            {
                // Only the neighbour's value is tested: a value of 0 or below gets no line and no
                // disc, and this slot's own value gates only its own discs and text further down.
                if (mEntity.getLinearData().get(currIndex + 1).getLowValue() > 0)
                {
                    int x_heigh_perf = (iIndex - 1) * itemWidth * 2 + itemWidth;
                    int y_heigh_perf = topHeight
                            + (int) (drawHeight - (mEntity.getLinearData().get(
                            currIndex + 1).getLowValue() - minValue) / value * drawHeight);
                    mPaint.setColor(mEntity.getBloodpressuregreenColor());
                    mPaint.setStrokeWidth(3);
                    // The line is drawn before the neighbour's discs, so the discs cover the line
                    // end; this slot's own discs are drawn after all lines and cover those ends
                    // too.
                    canvas.drawLine(x, y_heigh, x_heigh_perf, y_heigh_perf, mPaint);
                    mPaint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle(x_heigh_perf, y_heigh_perf,
                            mEntity.getBloodCircleWidth(), mPaint);
                    mPaint.setColor(mEntity.getBloodpressuregreenColor());
                    canvas.drawCircle(x_heigh_perf, y_heigh_perf,
                            mEntity.getBloodCircleCenterWidth(), mPaint);
                }

                if (mEntity.getLinearData().get(currIndex + 1).getHeighValue() > 0)
                {
                    int x_low_degre = (iIndex - 1) * itemWidth * 2 + itemWidth;
                    int y_low_degre = topHeight
                            + (int) (drawHeight - (mEntity.getLinearData().get(
                            currIndex + 1).getHeighValue() - minValue) / value * drawHeight);
                    mPaint.setColor(mEntity.getBloodpressureredColor());
                    mPaint.setStrokeWidth(3);
                    canvas.drawLine(x, y_low, x_low_degre, y_low_degre, mPaint);
                    mPaint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle(x_low_degre, y_low_degre,
                            mEntity.getBloodCircleWidth(), mPaint);
                    mPaint.setColor(mEntity.getBloodpressureredColor());
                    canvas.drawCircle(x_low_degre, y_low_degre, mEntity.getBloodCircleCenterWidth(),
                            mPaint);

                }

            }

            // A right neighbour exists while iIndex + 1 is still a valid slot, that is at most
            // size - 1.
            if ((iIndex + 1) <= mEntity.getLinearData().size() - 1)
            {

                if (mEntity.getLinearData().get(currIndex - 1).getLowValue() > 0)
                {
                    int x_heigh_aft = (iIndex + 1) * itemWidth * 2 + itemWidth;
                    int y_heigh_aft = topHeight
                            + (int) (drawHeight - (mEntity.getLinearData().get(
                            currIndex - 1).getLowValue() - minValue) / value * drawHeight);
                    mPaint.setColor(mEntity.getBloodpressuregreenColor());
                    mPaint.setStrokeWidth(3);
                    canvas.drawLine(x, y_heigh, x_heigh_aft, y_heigh_aft, mPaint);
                    mPaint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle(x_heigh_aft, y_heigh_aft,
                            mEntity.getBloodCircleWidth(), mPaint);
                    mPaint.setColor(mEntity.getBloodpressuregreenColor());
                    canvas.drawCircle(x_heigh_aft, y_heigh_aft,
                            mEntity.getBloodCircleCenterWidth(), mPaint);

                }

                if (mEntity.getLinearData().get(currIndex - 1).getHeighValue() > 0)
                {
                    int x_low_dgree_aft = (iIndex + 1) * itemWidth * 2 + itemWidth;
                    int y_low_dgree_aft = topHeight
                            + (int) (drawHeight - (mEntity.getLinearData().get(
                            currIndex - 1).getHeighValue() - minValue) / value * drawHeight);
                    mPaint.setColor(mEntity.getBloodpressureredColor());
                    mPaint.setStrokeWidth(3);
                    canvas.drawLine(x, y_low, x_low_dgree_aft, y_low_dgree_aft, mPaint);
                    mPaint.setColor(mEntity.getBloodCircleBorderColor());
                    canvas.drawCircle(x_low_dgree_aft, y_low_dgree_aft,
                            mEntity.getBloodCircleWidth(), mPaint);
                    mPaint.setColor(mEntity.getBloodpressureredColor());
                    canvas.drawCircle(x_low_dgree_aft, y_low_dgree_aft,
                            mEntity.getBloodCircleCenterWidth(), mPaint);

                }
            }

        }

        // A value of 0 or below gets neither disc nor text.
        if (tmpEntity.getLowValue() > 0)
        {
            mPaint.setColor(mEntity.getBloodCircleBorderColor());
            canvas.drawCircle(x, y_heigh, mEntity.getBloodCircleWidth(), mPaint);
            mPaint.setColor(mEntity.getBloodpressuregreenColor());
            canvas.drawCircle(x, y_heigh, mEntity.getBloodCircleCenterWidth(),
                    mPaint);
        }
        if (tmpEntity.getHeighValue() > 0)
        {
            mPaint.setColor(mEntity.getBloodCircleBorderColor());
            canvas.drawCircle(x, y_low, mEntity.getBloodCircleWidth(), mPaint);
            mPaint.setColor(mEntity.getBloodpressureredColor());
            canvas.drawCircle(x, y_low, mEntity.getBloodCircleCenterWidth(),
                    mPaint);
        }
        // The low value is printed 26 px below its point and the high value 16 px above its point;
        // each text takes the series colour, which is set last.
        if (tmpEntity.getLowValue() > 0)
        {
            mPaint.setColor(mEntity.getValueTextColor());
            mPaint.setTextSize(mEntity.getValueTextSize());
            mPaint.setColor(mEntity.getBloodpressuregreenColor());
            canvas.drawText("" + tmpEntity.getLowValue(),
                    itemWidth * iIndex * 2 + itemWidth
                            - (mPaint.measureText("" + tmpEntity.getLowValue()) / 2),
                    y_heigh + 26, mPaint);
        }

        if (tmpEntity.getHeighValue() > 0)
        {
            mPaint.setColor(mEntity.getValueTextColor());
            mPaint.setTextSize(mEntity.getValueTextSize());
            mPaint.setColor(mEntity.getBloodpressureredColor());
            canvas.drawText("" + tmpEntity.getHeighValue(),
                    itemWidth * iIndex * 2 + itemWidth
                            - (mPaint.measureText("" + tmpEntity.getHeighValue()) / 2),
                    y_low - 16, mPaint);
        }
        // The date is centred under the slot and the border strip is repainted, as in the other
        // item routines.
        mPaint.setColor(mEntity.getLabelTextColor());
        mPaint.setTextSize(mEntity.getLabelTextSize());
        canvas.drawText(tmpEntity.getDate(),
                itemWidth * iIndex * 2 + itemWidth
                        - (mPaint.measureText(tmpEntity.getDate()) / 2),
                height - bottomHeight + mEntity.getLabelTextSize(), mPaint);
        mPaint.setColor(mEntity.getBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight),
                mPaint);

    }

    /**
     * 绘制燃气
     *
     * @param canvas
     * @param iIndex
     * @param data
     */
    private void drawGasInfo(Canvas canvas, int iIndex, GrapDataEntity data)
    {
        // Gas slots are centred half an item from the slot start, unlike the itemWidth offset of
        // the other types: with itemWidth 108, slot 1 gives 216 + 54 = 270.
        int x = iIndex * itemWidth * 2 + itemWidth / 2;

        mEntity.getHistoGramAdjust();
        double value = maxValue - minValue;
        int drawHeight = height - bottomHeight - 3 - topHeight;
        // The same scale, multiplying before dividing: value 50, drawHeight 237 and range 100 give
        // (int)(20 + 237 - 118.5) = 138.
        int offset = (int) (topHeight + drawHeight - ((double) drawHeight * data.getValue() / value));
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);

        int currIndex = mEntity.getGasData().size() - iIndex - 1;
        // Joining lines come only from even slots, to both neighbours, so each adjacent pair is
        // joined once; the lines use Paint's default stroke width 0, which draws a hairline.
        if (iIndex % 2 == 0)
        {
            if ((iIndex - 1) >= 0)
            {
                // The left neighbour in slot iIndex - 1 is list element currIndex + 1, and its
                // marker is drawn here over the line end.
                int x_perf = (iIndex - 1) * itemWidth * 2 + itemWidth / 2;
                int y_perf = (int) (topHeight + drawHeight
                        - mEntity.getGasData().get(currIndex + 1).getValue() * drawHeight / value);

                int x_aft = (iIndex) * itemWidth * 2 + itemWidth / 2;
                int y_aft = (int) (topHeight + drawHeight
                        - mEntity.getGasData().get(currIndex).getValue() * drawHeight / value);

                mPaint.setColor(mEntity.getGasColor());
                canvas.drawLine(x_perf, y_perf, x_aft, y_aft, mPaint);
                mPaint.setColor(mEntity.getGasColor());
                canvas.drawCircle(x_perf, y_perf, mEntity.getGasCircleWidth(), mPaint);

                // The white inner circle at four fifths of the radius leaves a ring in the gas
                // colour.
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x_perf, y_perf, 4 * mEntity.getGasCircleWidth() / 5, mPaint);
            }

            // The right neighbour in slot iIndex + 1 is list element currIndex - 1, and its marker
            // is drawn over the line end in the same way.
            if ((iIndex + 1) <= mEntity.getGasData().size() - 1)
            {

                int x_perf = (iIndex) * itemWidth * 2 + itemWidth / 2;
                int y_perf = (int) (topHeight + drawHeight - (drawHeight
                        * mEntity.getGasData().get(currIndex).getValue() / value));

                int x_aft = (iIndex + 1) * itemWidth * 2 + itemWidth / 2;
                int y_aft = (int) (topHeight + drawHeight - (drawHeight
                        * mEntity.getGasData().get(currIndex - 1).getValue() / value));

                mPaint.setColor(mEntity.getGasColor());
                canvas.drawLine(x_perf, y_perf, x_aft, y_aft, mPaint);
                mPaint.setColor(mEntity.getGasColor());
                canvas.drawCircle(x_aft, y_aft, mEntity.getGasCircleWidth(), mPaint);

                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x_aft, y_aft, 4 * mEntity.getGasCircleWidth() / 5, mPaint);

            }

        }

        // A 2 px stem in the vertical-line colour runs from the point down to the baseline, and
        // this slot's marker is painted over its top.
        Rect mRect = new Rect(x - 1, offset, x + 1, topHeight + drawHeight);
        mPaint.setColor(mEntity.getGasvLineColor());
        canvas.drawRect(mRect, mPaint);

        mPaint.setColor(mEntity.getGasColor());
        canvas.drawCircle(x, offset, mEntity.getGasCircleWidth(), mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, offset, 4 * mEntity.getGasCircleWidth() / 5, mPaint);
        mPaint.setColor(mEntity.getGasvLineColor());

        mPaint.setColor(mEntity.getLabelTextColor());
        mPaint.setTextSize(mEntity.getLabelTextSize());
        // The date is centred on the gas slot's x, not on itemWidth, to match the shifted stems.
        canvas.drawText(data.getDate(),
                itemWidth * iIndex * 2 + itemWidth / 2
                        - (mPaint.measureText(data.getDate()) / 2),
                height - bottomHeight + mEntity.getLabelTextSize(), mPaint);
        mPaint.setColor(mEntity.getValueTextColor());
        mPaint.setTextSize(mEntity.getValueTextSize());
        canvas.drawText(data.getValue() + "元",
                itemWidth * iIndex * 2 + itemWidth / 2
                        - (mPaint.measureText(data.getValue() + "元") / 2), offset - 12,
                mPaint);

        // Gas uses its own border colour for the bottom strip.
        mPaint.setColor(mEntity.getGasBorderColor());
        canvas.drawRect(new Rect(0, height - bottomHeight - 2, getWidth(), height - bottomHeight),
                mPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (scrollView != null)
        {

            // HorizontalScrollView clamps scrollTo, so asking for getWidth() scrolls to the right
            // end, where element 0 is drawn; the vertical scroll position is kept.
            scrollView.scrollTo(getWidth(), scrollView.getScrollY());
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Requires both the parent and the grandparent to be Views, since both are cast and queried on
     * every draw.
     */
    private void checkCoordinate()
    {
        // Geometry is recomputed when new data arrived, when the grandparent's width changed, or
        // when the parent's height differs from the cached value. The height is then read from the
        // parent, not from this view.
        if (infoChanged || width != ((View) getParent().getParent()).getWidth()
                || height != ((View) (getParent())).getHeight())
        {
            infoChanged = false;
            // The width comes from the grandparent and the height from the parent, so the drawing
            // uses the parent's height whatever this view's own height is.
            width = ((View) getParent().getParent()).getWidth();
            height = ((View) (getParent())).getHeight();
            // Integer division: width 1080 gives 108, and 1085 also gives 108, leaving the
            // remainder unused.
            itemWidth = width / itemCount;
            if (mEntity != null)
            {
                switch (mEntity.getGrapType())
                {
                    case GraphicsEntity.TYPE_WATERVIEW:
                    {
                        if (getLayoutParams() != null)
                        {
                            // Two item widths per point, but never narrower than the grandparent:
                            // 12 points at itemWidth 108 need 2592 px, while 3 points need only
                            // 648 and are widened to 1080.
                            int lenth = itemWidth * 2 * mEntity.getWaterData().size();
                            if (lenth < width)
                            {
                                lenth = width;
                            }
                            // The layout params are changed in place, and the new width only
                            // applies after the requestLayout below.
                            getLayoutParams().width = lenth;
                        }
                        break;
                    }
                    case GraphicsEntity.TYPE_ELECTRONICVIEW:
                    {
                        if (getLayoutParams() != null)
                        {
                            int lenth = itemWidth * 2 * mEntity.getElecData().size();
                            if (lenth < width)
                            {
                                lenth = width;
                            }
                            getLayoutParams().width = lenth;
                        }
                        break;
                    }
                    case GraphicsEntity.TYPE_GASVIEW:
                    {
                        if (getLayoutParams() != null)
                        {
                            int lenth = itemWidth * 2 * mEntity.getGasData().size();
                            if (lenth < width)
                            {
                                lenth = width;
                            }
                            getLayoutParams().width = lenth;
                        }
                        break;
                    }
                    case GraphicsEntity.TYPE_LINEARVIEW:
                    {
                        if (getLayoutParams() != null)
                        {
                            int lenth = itemWidth * 2 * mEntity.getLinearData().size();
                            if (lenth < width)
                            {
                                lenth = width;
                            }
                            getLayoutParams().width = lenth;
                        }
                        break;
                    }
                    case GraphicsEntity.TYPE_BLOCKVIEW:
                    {
                        if (getLayoutParams() != null)
                        {
                            int lenth = itemWidth * 2 * mEntity.getBlockData().size();
                            if (lenth < width)
                            {
                                lenth = width;
                            }
                            getLayoutParams().width = lenth;
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Requested during draw, so the new width appears on a later layout and draw pass;
                // since infoChanged is already cleared and the cached sizes match, that pass
                // requests no further layout unless a parent resizes.
                requestLayout();

            }
        }
    }

}
