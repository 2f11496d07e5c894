package com.lanvitra.main.chart;

/**
 * Settings holder for IncomeChart; the x values live in ValueHolder. Arrays are kept by reference,
 * so a caller changing them later changes what the chart draws.
 */
public class ChartConfig extends ValueHolder {
	/** Stores values for y-axis */
	private int[] yValues = null;

	/** Contains the colors of the bars */
	private int[] colors = null;

	/** Chart minimal value */
	private int minValue = 0;

	/** Chart maximal value */
	private int maxValue = 0;

	/** The title of the chart */
	private String title = "";

	/** Number of time marks on y axis */
	private int axisSteps = 5;

	private float barWidth = 30f;

	/**
	 * Every field is assigned here, so the field defaults above never survive construction.
	 */
	public ChartConfig(int[] xValues, int[] yValues, int[] colors, int minValue, int maxValue, String title,
			int axisSteps, float barWidth) {
		super();
		this.setValues(xValues);
		this.yValues = yValues;
		this.colors = colors;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.title = title;
		this.axisSteps = axisSteps;
		this.barWidth = barWidth;
	}

	public int[] getYValues() {
		return yValues;
	}

	public int[] getColors() {
		return colors;
	}

	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public String getTitle() {
		return title;
	}

	public int getAxisSteps() {
		return axisSteps;
	}

	public float getBarWidth() {
		return barWidth;
	}

}
