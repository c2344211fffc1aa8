/*
 * Draws a score chart: a 5-to-0 scale with a dashed baseline, a time label under each item, and
 * one ImageView per item whose top edge rises with its score and whose picture comes from
 * resouceHash. setImageList copies the data, reuses pooled ImageViews as children and arms
 * enableDraw; the next onLayout positions those children once, while onDraw paints axes and labels
 * behind them. Both use leftSpace as margin and the column width (width - 2*leftSpace)/(item count
 * + 1).
 */
package com.dorvilix.traffic.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilix.traffic.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomChartView extends ViewGroup {
	// 分值对应的图片资源
	private static HashMap<Integer, Integer> resouceHash = new HashMap<Integer, Integer>();
	static {
		// Keys are scores 1 to 5; a score of 0 clears the image instead, and any other score has
		// no entry.
		resouceHash.put(1, R.drawable.st_chart1);
		resouceHash.put(2, R.drawable.st_chart2);
		resouceHash.put(3, R.drawable.st_chart3);
		resouceHash.put(4, R.drawable.st_chart4);
		resouceHash.put(5, R.drawable.st_chart5);
	}
	// 常量
	// 画布边距
	private static final int leftSpace = 50;
	// 每个柱子的宽度
	private static final int shapeWidth = 40;
	private static final int ITEM_WIDTH = 200;

	private int ITEM_PADDING = 8;
	private boolean enableDraw = false;
	
	private List<ImageView> cacheViewList = new ArrayList<ImageView>();
	
	public CustomChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Paint.Style.FILL);
		barPaint.setColor(Color.BLACK);
		barPaint.setTextSize(fromDpToPx(10));
		
		gridPaint = randPaint();
		// ViewGroups skip onDraw by default; without this the axes and labels would never be
		// painted.
		setWillNotDraw(false);
	}

	public CustomChartView(Context context) {
		this(context, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With data the view takes the full size offered by the parent; children are placed in
		// onLayout without being measured.
		if(mLists != null && mLists.size() > 0){
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		}else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(mLists != null && mLists.size() > 0){
			// Example: 700 px wide with 5 items gives (700 - 100) / 6 = 100 px per column.
			int itemWeight = (r - l - leftSpace*2)/(mLists.size()+1);
			layoutItemImage(itemWeight, getHeight() - leftSpace);
		}
	}
	
	private void layoutItemImage(int itemWeight, int height) {
		int count = mLists.size();
		int colcount = count+1;
    	if(enableDraw)
    	{
	    	for (int i = 0; i < count; i++) {
	    		int type =  Integer.valueOf(mLists.get(i).scroe);
	    		int x = (i%colcount) * itemWeight + ITEM_PADDING + leftSpace+25;
	    		// Each missing point lowers the top by a fifth of the plot. With height 500 (view
	    		// 550 px tall), score 5 starts at 50, score 1 at 4*90+50 = 410, score 0 at 500 for
	    		// a zero-height view. i / colcount is always 0, so every bottom edge is height,
	    		// the baseline drawn in drawHorizontalGrid.
	    		int y = ((height - leftSpace)/5)*(5-type) +leftSpace;
	    		int x1 =	((i % colcount) + 1) * itemWeight - ITEM_PADDING + leftSpace+25;
	    		int y1 = ((i / colcount) + 1) * height;
	    		viewList.get(i).layout(x, y, x1, y1);
	    		if(type != 0){
	    		viewList.get(i).setImageResource(resouceHash.get(type));
	    		} else {
	    			viewList.get(i).setImageBitmap(null);
	    			}
	    	}
	    	drawableStateChanged();
	    	// Cleared so later layout passes leave the children in place until setImageList
	    	// supplies new data.
	    	enableDraw = false;
    	}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
	
	private List<ImageView> viewList = new ArrayList<ImageView>();

	public void setImageList(List<DataItem> list) {
		enableDraw = true;
		removeAllViews();
		
		if(mLists == null)
		{
			mLists = new ArrayList<DataItem>();
		} else {
			mLists.clear();
		}
		
		mLists.addAll(list);
		if(viewList == null)
		{
			viewList = new ArrayList<ImageView>();
			textViewList = new ArrayList<TextView>();
		} else {
			viewList.clear();
			textViewList.clear();
		}
		int size = mLists.size();
		// The pool only grows; views are reused by index, and removeAllViews above detaches them
		// before they are re-added.
		if(size > cacheViewList.size())
		{
			int len = size - cacheViewList.size();
			for (int i = 0; i < len; i++) {
				
				ImageView view = new ImageView(getContext());
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				cacheViewList.add(view);
			}
		}
		for (int i = 0; i < size; i++) {
			ImageView view = cacheViewList.get(i);
			view.setTag(mLists.get(i));
			viewList.add(view);
			addView(view);
		}
		invalidate();
	}

	// 画图
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try{
			canvas.drawColor(Color.WHITE);
			// 画布宽
			int width = getWidth();
			// Label for item i-1 goes at i * itemWeight + 40 px; with 100 px columns that is x =
			// 140 for the first item, inside its 83 to 167 bar.
			int itemWeight = (getWidth() - leftSpace*2)/(mLists.size()+1);;
			// 画布高
			int height = getHeight() - leftSpace*2;
			
				drawHorizontalGrid(canvas);
			// 横坐标文字
			for (int i = 0; i < mLists.size() + 2; i++) {
				// Indexes 1 to size carry the item labels; index 0 only draws the vertical axis,
				// and the last index draws nothing.
				if (i - 1 < mLists.size() && i - 1 >= 0) {
					System.out.println(mLists.get(i - 1));

					canvas.drawText(mLists.get(i - 1).time, i * itemWeight+leftSpace - 10,
						    getHeight() - 10, barPaint);
				}
				if (i <= 0) {
					canvas.drawLine(i * itemWeight+leftSpace, leftSpace, i * itemWeight+leftSpace, height
							+ leftSpace, gridPaint);
				}
			}
		}catch(RuntimeException e){
		    e.printStackTrace();
		}
	}

	/**
	 * 画坐标刻度
	 */
	private void drawHorizontalGrid(Canvas canvas) {
		for(int i=0;i<6;i++){
             // Row i sits at (height - 100) / 5 * i + 50, so label 5 is at the top margin and
             // label 0 at the baseline, the only horizontal line drawn.
             canvas.drawText(String.valueOf(5-i), leftSpace/2, (getHeight() - leftSpace*2)/5*i +leftSpace, barPaint);
             if(i==5){
                 canvas.drawLine(leftSpace, (getHeight() - leftSpace*2)/5*i +leftSpace, getWidth()-leftSpace, (getHeight() - leftSpace*2)/5*i +leftSpace, gridPaint);
             }
         }
      
       
	}

	// 画笔，刻度线与标轴
	protected Paint gridPaint;
	// 画轴文字
	private Paint barPaint = new Paint();

	private ArrayList<DataItem> mLists = new ArrayList<DataItem>();
	private List<TextView> textViewList = new ArrayList<TextView>();

	public static float fromDpToPx(float dp) {

		return dp * Resources.getSystem().getDisplayMetrics().density;

	}
	
	public static Paint randPaint() {
		Paint paint1T = new Paint();
		paint1T.setColor(Color.parseColor("#b0bec5"));
		paint1T.setStyle(Paint.Style.STROKE);
		paint1T.setAntiAlias(true);
		paint1T.setStrokeWidth(fromDpToPx(1));
		// Dashes of 10 px on and 10 px off in a 1 dp grey stroke.
		paint1T.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
		return paint1T;
	}


}
