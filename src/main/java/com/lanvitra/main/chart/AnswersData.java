package com.lanvitra.main.chart;

/**
 * Input for AnswersChart. Values, ids and labels are read by the same index, so ids and labels
 * must be at least as long as values.
 */
public class AnswersData {

	/**
	 * chart values
	 */
	private Float[] values = null;

	/**
	 * chart ids, one per series renderer
	 */
	private Integer[] ids = null;

	/**
	 * chart labels
	 */
	private String[] labels = null;

	/**
	 * chart title
	 */
	private String title = "";

	/**
	 * flag for showing of chart values
	 */
	private boolean showValues = false;

	/**
	 * flag for showing of chart labels
	 */
	private boolean showLabels = false;

	/**
	 * AnswersChart passes this unchanged to the category renderer. The constructor always sets it,
	 * so the 1.0f default never applies.
	 */
	private float scale = 1.0f;

	public AnswersData(Float[] values, Integer[] ids, String[] labels, String title, boolean showValues,
			boolean showLabels, float scale) {
		super();
		this.values = values;
		this.ids = ids;
		this.labels = labels;
		this.title = title;
		this.showValues = showValues;
		this.showLabels = showLabels;
		this.scale = scale;
	}

	public Float[] getValues() {
		return values;
	}

	public Integer[] getIds() {
		return ids;
	}

	public String[] getLabels() {
		return labels;
	}

	public String getTitle() {
		return title;
	}

	public boolean getShowValues() {
		return showValues;
	}

	public boolean getShowLabels() {
		return showLabels;
	}

	public float getScale() {
		return scale;
	}

}
