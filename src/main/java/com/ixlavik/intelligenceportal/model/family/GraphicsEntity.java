/*
 * Holds the data list and drawing settings (colors, pixel sizes, text sizes) that a chart view
 * reads through getters and setters. The constructor fills most colors and sizes from the given
 * Context's resources; the remaining fields keep their initializer defaults. It also derives the
 * blood circle center and border widths from bloodCircleWidth. Each data setter switches grapType
 * to its matching TYPE_ constant, so the last data setter called decides the type unless
 * setGrapType is called afterwards. The getters return the stored list and map references
 * themselves.
 */
package com.ixlavik.intelligenceportal.model.family;

import android.content.Context;
import android.graphics.Color;

import com.ixlavik.intelligenceportal.activity.city.weather.Aqi4Year;
import com.ixlavik.intelligenceportal.model.my.LinearDataEntity;
import com.ixlavik.intelligenceportal_gaochun.R;

import java.util.HashMap;
import java.util.List;

public class GraphicsEntity {

	/** 水表的显示类型 **/
	public static final int TYPE_WATERVIEW = 0;

	/** 电表的显示类型 **/
	public static final int TYPE_ELECTRONICVIEW = 1;

	/** 燃气表的显示类型 **/
	public static final int TYPE_GASVIEW = 2;
	
	/**
	 * Chosen by both setLinearData and setData, so the two data sources share this one type value.
	 */
	public static final int TYPE_LINEARVIEW = 3;

	/** 模块表的显示类型 **/
	public static final int TYPE_BLOCKVIEW = 4;

	/**
	 * 
	 * 显示类型，水，电，气，曲线，模块
	 * 
	 */
	private int grapType = TYPE_WATERVIEW;

	/** 弧形图和半圆的柱状图数据源 **/
	private List<GrapDataEntity> waterData;

	/** 弧形图和半圆的柱状图数据源 **/
	private List<GrapDataEntity> elecData;

	/** 弧形图和半圆的柱状图数据源 **/
	private List<GrapDataEntity> gasData;
	
	/**
	 * Setting this list through setLinearData also switches grapType to TYPE_LINEARVIEW.
	 */
	private List<LinearDataEntity> linearData;
	
	/**
	 * Lists of Aqi4Year keyed by string. setData selects TYPE_LINEARVIEW just as setLinearData
	 * does, so grapType alone does not say which of the two was set last.
	 */
	private HashMap<String, List<Aqi4Year>> data;
	
	/** 色的值**/
	private int bloodpressureredColor;
	
	/** 色的值**/
	private int bloodpressuregreenColor;
	
	/** 燃气圆的宽度**/
	private int gasCircleWidth;
	
	/** 血压圆的宽度**/
	private int bloodCircleWidth;
	
	/** 水的填充色**/
	private int waterFillColor;
	
	/** 水的深色**/
	private int waterDarkColor;

	/** 血压圆的白色的值**/
	private int whiteColor;
	
	/**
	 * Four fifths of bloodCircleWidth, computed once in the constructor.
	 */
	private int bloodCircleCenterWidth;
	
	/**
	 * Whatever is left of bloodCircleWidth after the center width, so center plus border equals
	 * the full width at construction.
	 */
	private int bloodCircleBorderWidth;
	
	/** 界面背景色 **/
	private int tempBackgroundColor;

	/** 界面前景色 **/
	private int tempPointColor;
	
	/** 界面背景色 **/
	private int bmiBackgroundColor;

	/** 界面前景色 **/
	private int bmiPointColor;
	
	/** 血压圆边框的颜色 **/
	private int bloodCircleBorderColor = Color.WHITE;
	
	/** 模块图数据源 **/
	private List<BlockDataEntity> blockData;

	/** 当前数值的文字颜色 **/
	private int curInfoTextColor;
	
	/** 燃气的颜色**/
	private int gasColor;
	
	/** 竖线的颜色**/
	private int gasvLineColor = Color.GRAY;
	
	/** 燃气边框的颜色**/
	private int gasBorderColor;
	
	/** 第一条和第二条连接线的颜色 **/
	private int lineColor = Color.TRANSPARENT;

	/** 外层环形的背景色 **/
	private int outSideCircleColor = Color.GREEN;

	/** 内层环形的背景 **/
	private int innerSideCircleColor = Color.TRANSPARENT;

	/** 外层环形的宽度 **/
	private int outSize = 3;

	/** 内层环形的宽度 **/
	private int innerSize = 0;

	/** 内部填充色 **/
	private int lineFillColor = Color.BLUE;


	/** 数据的颜色 **/
	private int valueTextColor = Color.GRAY;

	/** 标签的颜色 **/
	private int labelTextColor = Color.GRAY;

	/** 标签文字的大小 **/
	private int labelTextSize = 18;
	
	/** 数据文字的大小 **/
	private int valueTextSize = 20;
	
	/** 边框的颜色 **/
	private int borderColor = Color.GRAY;
	
	/** 线宽**/
	private int lineSize = 2;
	
	/** 总用电量**/
	private int electricAllColor = Color.RED;
	
	/** 谷用电量**/
	private int electricValleyColor = Color.GREEN;
	
	/** 合平用电量**/
	private int electricGapColor = Color.WHITE;
	
	/**
	 * Defaults to 0.1. The constructor does not read it from resources, so only setHistoGramAdjust
	 * changes it.
	 */
	private double histoGramAdjust = 0.1;
	
	/**
	 * Every resource id read here must exist in the given context, or the Resources lookup throws
	 * and no entity is built. Fields not assigned here keep their declared defaults, for example
	 * lineColor, innerSideCircleColor, outSize, innerSize, lineSize and electricGapColor.
	 */
	public GraphicsEntity(Context cteContext)
	{
		// Replaces the GREEN default with the resource color, and the next lines do the same for
		// the BLUE and GRAY defaults.
		outSideCircleColor = cteContext.getResources().getColor(R.color.family_skyblue);
		lineFillColor = cteContext.getResources().getColor(R.color.family_backgroundblue);
		borderColor = cteContext.getResources().getColor(R.color.family_graphics_bordercolor);
		electricValleyColor = cteContext.getResources().getColor(R.color.family_grassgreen);
		electricAllColor = cteContext.getResources().getColor(R.color.family_oriange);
		curInfoTextColor = cteContext.getResources().getColor(R.color.family_oriange);
		// getDimensionPixelSize yields whole pixels for the screen density, so these replace the
		// 20 and 18 defaults with density-scaled values.
		valueTextSize = cteContext.getResources().getDimensionPixelSize(R.dimen.family_graphics_valuetextsize);
		labelTextSize = cteContext.getResources().getDimensionPixelSize(R.dimen.family_graphics_labeltextsize);
		gasColor = cteContext.getResources().getColor(R.color.family_graphicsred);
		bloodpressureredColor = cteContext.getResources().getColor(R.color.graphics_red);
		bloodpressuregreenColor = cteContext.getResources().getColor(R.color.graphics_green);

		gasCircleWidth = cteContext.getResources().getDimensionPixelSize(R.dimen.family_graphics_gascirclewidth);
		gasBorderColor = cteContext.getResources().getColor(R.color.family_gas_border);
		// bloodCircleWidth must be set before the two widths derived below, because they read it.
		bloodCircleWidth = cteContext.getResources().getDimensionPixelSize(R.dimen.linear_circlewidth);
		
		waterFillColor = cteContext.getResources().getColor(R.color.family_waterblue);
		
		waterDarkColor = cteContext.getResources().getColor(R.color.family_waterdarblue);
		
		// This id comes from com.dorvilix.traffic.app.R rather than this app's R, so it must
		// resolve in this context too.
		whiteColor = cteContext.getResources().getColor(com.dorvilix.traffic.app.R.color.white);
		
		// Integer division rounds down, and the remainder goes to the border. For example, width
		// 25 gives center 100/5=20 and border 5, while width 12 gives center 48/5=9 and border 3.
		bloodCircleCenterWidth = bloodCircleWidth * 4 / 5;		
		bloodCircleBorderWidth = bloodCircleWidth - bloodCircleCenterWidth;
		
		tempBackgroundColor = cteContext.getResources().getColor(
				R.color.temp_backgroundcolor);
		tempPointColor = cteContext.getResources().getColor(
				R.color.temp_pointcolor);
		
		bmiBackgroundColor = cteContext.getResources().getColor(
				R.color.bmi_backgroundcolor);
		bmiPointColor = cteContext.getResources().getColor(
				R.color.bmi_pointcolor);
	}
	
	
	public List<LinearDataEntity> getLinearData() {
		return linearData;
	}


	public void setLinearData(List<LinearDataEntity> linearData) {
		// Storing line data also switches the view type, overriding any earlier setter's type.
		grapType = TYPE_LINEARVIEW;
		this.linearData = linearData;
	}
	
	public HashMap<String, List<Aqi4Year>> getData() {
		return data;
	}


	public void setData(HashMap<String, List<Aqi4Year>> data) {
		// Selects the same line type as setLinearData, not a separate type for this map.
		grapType = TYPE_LINEARVIEW;
		this.data = data;
	}
	
	public int getBloodpressureredColor() {
		return bloodpressureredColor;
	}

	public void setBloodpressureredColor(int bloodpressureredColor) {
		this.bloodpressureredColor = bloodpressureredColor;
	}
	
	public int getBloodpressuregreenColor() {
		return bloodpressuregreenColor;
	}
	
	/**
	 * @return the waterFillColor
	 */
	public int getWaterFillColor() {
		return waterFillColor;
	}
	
	/**
	 * @return the bloodCircleBorderWidth
	 */
	public int getBloodCircleBorderWidth() {
		return bloodCircleBorderWidth;
	}
	
	/**
	 * Changes only the border width. bloodCircleWidth and the center width stay as they were, so
	 * their sum is no longer kept equal to the full width.
	 */
	public void setBloodCircleBorderWidth(int bloodCircleBorderWidth) {
		this.bloodCircleBorderWidth = bloodCircleBorderWidth;
	}

	/**
	 * @param waterFillColor the waterFillColor to set
	 */
	public void setWaterFillColor(int waterFillColor) {
		this.waterFillColor = waterFillColor;
	}
	
	/**
	 * @return the waterDarkColor
	 */
	public int getWaterDarkColor() {
		return waterDarkColor;
	}

	/**
	 * @param waterDarkColor the waterDarkColor to set
	 */
	public void setWaterDarkColor(int waterDarkColor) {
		this.waterDarkColor = waterDarkColor;
	}
	
	/**
	 * @return the backgroundcolor
	 */
	public int getTempBackgroundColor() {
		return tempBackgroundColor;
	}

	/**
	 * @param tempBackgroundColor
	 *            the backgroundcolor to set
	 */
	public void setTempBackgroundColor(int tempBackgroundColor) {
		this.tempBackgroundColor = tempBackgroundColor;
	}

	/**
	 * @return the pointcolor
	 */
	public int getTempPointColor() {
		return tempPointColor;
	}

	/**
	 * @param tempPointColor
	 *            the pointcolor to set
	 */
	public void setTempPointColor(int tempPointColor) {
		this.tempPointColor = tempPointColor;
	}
	/*****bmi******/
	public int getBmiBackgroundColor() {
		return bmiBackgroundColor;
	}

	public void setBmiBackgroundColor(int bmiBackgroundColor) {
		this.bmiBackgroundColor = bmiBackgroundColor;
	}

	/**
	 * @return the pointcolor
	 */
	public int getBmiPointColor() {
		return bmiPointColor;
	}

	/**
	 * @param bmiPointColor
	 *            the pointcolor to set
	 */
	public void setBmiPointColor(int bmiPointColor) {
		this.bmiPointColor = bmiPointColor;
	}
	
	/**
	 * @return the bloodCircleBorderColor
	 */
	public int getBloodCircleBorderColor() {
		return bloodCircleBorderColor;
	}
	
	/**
	 * @param bloodCircleBorderColor the bloodCircleBorderColor to set
	 */
	public void setBloodCircleBorderColor(int bloodCircleBorderColor) {
		this.bloodCircleBorderColor = bloodCircleBorderColor;
	}
	
	/**
	 * @return the whiteColor
	 */
	public int getWhiteColor() {
		return whiteColor;
	}
	
	/**
	 * @param whiteColor the whiteColor to set
	 */
	public void setWhiteColor(int whiteColor) {
		this.whiteColor = whiteColor;
	}
	
	/**
	 * @param bloodpressuregreenColor the bloodpressuregreenColor to set
	 */
	public void setBloodpressuregreenColor(int bloodpressuregreenColor) {
		this.bloodpressuregreenColor = bloodpressuregreenColor;
	}
	
	
	public List<BlockDataEntity> getBlockData() {
		return blockData;
	}

	public void setBlockData(List<BlockDataEntity> blockData) {
		// Selects the block view type whenever block data is stored.
		grapType = TYPE_BLOCKVIEW;
		this.blockData = blockData;
	}

	
	
	public int getCurInfoTextColor() {
		return curInfoTextColor;
	}

	public void setCurInfoTextColor(int curInfoTextColor) {
		this.curInfoTextColor = curInfoTextColor;
	}

	
	public double getHistoGramAdjust() {
		return histoGramAdjust;
	}

	public void setHistoGramAdjust(double histoGramAdjust) {
		this.histoGramAdjust = histoGramAdjust;
	}
	
	public int getGasCircleWidth() {
		return gasCircleWidth;
	}

	public void setGasCircleWidth(int gasCircleWidth) {
		this.gasCircleWidth = gasCircleWidth;
	}

	public int getGasColor() {
		return gasColor;
	}

	public void setGasColor(int gasColor) {
		this.gasColor = gasColor;
	}
	
	public int getGasvLineColor() {
		return gasvLineColor;
	}

	public void setGasvLineColor(int gasvLineColor) {
		this.gasvLineColor = gasvLineColor;
	}
	
	public int getGasBorderColor() {
		return gasBorderColor;
	}

	public void setGasBorderColor(int gasBorderColor) {
		this.gasBorderColor = gasBorderColor;
	}
	
	
	
	public int getBloodCircleWidth() {
		return bloodCircleWidth;
	}


	/**
	 * Does not recompute bloodCircleCenterWidth or bloodCircleBorderWidth; those were derived only
	 * once in the constructor.
	 */
	public void setBloodCircleWidth(int bloodCircleWidth) {
		this.bloodCircleWidth = bloodCircleWidth;
	}
	
	public int getBloodCircleCenterWidth() {
		return bloodCircleCenterWidth;
	}


	/**
	 * Independent of bloodCircleWidth after construction, like the border width setter.
	 */
	public void setBloodCircleCenterWidth(int bloodCircleCenterWidth) {
		this.bloodCircleCenterWidth = bloodCircleCenterWidth;
	}


	public int getGrapType() {
		return grapType;
	}

	/**
	 * Sets the type without touching any data list. Because every data setter resets grapType,
	 * this must come after them to take effect.
	 */
	public void setGrapType(int grapType) {
		this.grapType = grapType;
	}

	public List<GrapDataEntity> getWaterData() {
		return waterData;
	}

	public void setWaterData(List<GrapDataEntity> waterData) {
		// Storing water data switches back to the water type, even after another data setter has
		// run.
		this.grapType = TYPE_WATERVIEW;
		this.waterData = waterData;
	}

	public void setElecData(List<GrapDataEntity> elecData) {
		// Storing electricity data selects TYPE_ELECTRONICVIEW.
		grapType = TYPE_ELECTRONICVIEW;
		this.elecData = elecData;
	}

	public List<GrapDataEntity> getElecData() {
		return elecData;
	}
	
	
	public void setGasData(List<GrapDataEntity> gasData) {
		// Storing gas data selects TYPE_GASVIEW.
		grapType = TYPE_GASVIEW;
		this.gasData = gasData;
	}

	public List<GrapDataEntity> getGasData() {
		return gasData;
	}

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public int getOutSideCircleColor() {
		return outSideCircleColor;
	}

	public void setOutSideCircleColor(int outSideCircleColor) {
		this.outSideCircleColor = outSideCircleColor;
	}

	public int getInnerSideCircleColor() {
		return innerSideCircleColor;
	}

	public void setInnerSideCircleColor(int innerSideCircleColor) {
		this.innerSideCircleColor = innerSideCircleColor;
	}

	
	

	public int getOutSize() {
		return outSize;
	}

	public void setOutSize(int outSize) {
		this.outSize = outSize;
	}

	public int getInnerSize() {
		return innerSize;
	}

	public void setInnerSize(int innerSize) {
		this.innerSize = innerSize;
	}

	public int getLineFillColor() {
		return lineFillColor;
	}

	public void setLineFillColor(int lineFillColor) {
		this.lineFillColor = lineFillColor;
	}
	
	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueTextColor(int valueTextColor) {
		this.valueTextColor = valueTextColor;
	}

	public int getLabelTextColor() {
		return labelTextColor;
	}

	public void setLabelTextColor(int labelTextColor) {
		this.labelTextColor = labelTextColor;
	}

	public int getLabelTextSize() {
		return labelTextSize;
	}

	public void setLabelTextSize(int labelTextSize) {
		this.labelTextSize = labelTextSize;
	}
	
	
	public int getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextSize(int valueTextSize) {
		this.valueTextSize = valueTextSize;
	}
	
	public int getBorderColor() {
		return borderColor;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
	}
	
	
	public int getLineSize() {
		return lineSize;
	}

	public void setLineSize(int lineSize) {
		this.lineSize = lineSize;
	}
	
	
	public int getElectricAllColor() {
		return electricAllColor;
	}

	public void setElectricAllColor(int electricAllColor) {
		this.electricAllColor = electricAllColor;
	}

	public int getElectricValleyColor() {
		return electricValleyColor;
	}

	public void setElectricValleyColor(int electricValleyColor) {
		this.electricValleyColor = electricValleyColor;
	}

	public int getElectricGapColor() {
		return electricGapColor;
	}

	public void setElectricGapColor(int electricGapColor) {
		this.electricGapColor = electricGapColor;
	}


}
