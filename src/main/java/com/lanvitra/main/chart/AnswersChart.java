/*
 * Builds an AChartEngine pie chart view from the AnswersData set on the instance, so setData must
 * be called before createView. Values, labels and ids are read at the same index to fill one
 * category series and one slice renderer per entry. The chart title, flags and scale come from the
 * data, and text sizes come from dimension resources.
 */
package com.lanvitra.main.chart;

import android.content.Context;
import android.view.View;

import com.lanvitra.main.R;

public class AnswersChart {

	/**
	 * answers chart data
	 */
	private AnswersData data = null;

	public View createView(Context context) {
		// Prepare series for display
		org.achartengine.model.CategorySeries series = new org.achartengine.model.CategorySeries("Answers");

		// The loop runs over the values length, so labels and ids must have at least that many
		// entries.
		for (int i = 0; i < data.getValues().length; i++) {
			series.add(data.getLabels()[i], data.getValues()[i]);
		}

		// Prepare renderer for display
		org.achartengine.renderer.DefaultRenderer categoryRenderer = new org.achartengine.renderer.DefaultRenderer();
		for (int i = 0; i < data.getValues().length; i++) {
			org.achartengine.renderer.SimpleSeriesRenderer seriesRenderer = new org.achartengine.renderer.SimpleSeriesRenderer();
			// Each id is used directly as the slice colour, so ids must hold colour ints.
			seriesRenderer.setColor(data.getIds()[i]);
			seriesRenderer.setDisplayChartValues(true);
			categoryRenderer.addSeriesRenderer(seriesRenderer);
		}

		// Set parameters of chart
		categoryRenderer.setShowLabels(data.getShowValues());
		categoryRenderer.setShowLegend(data.getShowLabels());
		categoryRenderer.setChartTitleTextSize(context.getResources().getDimension(R.dimen.codeFont));
		categoryRenderer.setChartTitle(data.getTitle());
		categoryRenderer.setZoomButtonsVisible(false);
		categoryRenderer.setPanEnabled(false);
		categoryRenderer.setFitLegend(false);
		// The scale from the data resizes the whole pie inside its view.
		categoryRenderer.setScale(data.getScale());
		categoryRenderer.setMargins(new int[] { 0, 0, 0, 0 });
		categoryRenderer.setInScroll(true);
		categoryRenderer.setLegendTextSize(context.getResources().getDimension(R.dimen.codeFontSmall));
		categoryRenderer.setLabelsTextSize(context.getResources().getDimension(R.dimen.codeFontTiny));
		return org.achartengine.ChartFactory.getPieChartView(context, series, categoryRenderer);

	}

	public void setData(AnswersData data) {
		this.data = data;
		this.data.getIds();
	}

}
