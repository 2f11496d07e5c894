package com.lanvitra.main.chart;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.lanvitra.main.R;

import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Builds a one-series chart view from the ChartConfig given to setConfig. setConfig must be called
 * first, because config starts null.
 */
public class IncomeChart {

	private ChartConfig config = null;

	public View createView(Context context) {

		org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries("Income");
		// The loop count comes from the x values but the loop indexes the y values, so
		// getYValues() must be at least as long as getValues(). An empty values array gives an
		// empty series.
		for (int i = 0; i < config.getValues().length; i++) {
			series.add(i, config.getYValues()[i]);
		}

		org.achartengine.model.XYMultipleSeriesDataset seriesSet = new org.achartengine.model.XYMultipleSeriesDataset();
		seriesSet.addSeries(series);

		// Create an XYSeriesRenderer to customize the series data
		// -------------------------------------------------------
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setColors(config.getColors());
		renderer.setFillPoints(true);
		// Set the line width to make the line more visible, good to have for
		// line
		// charts
		renderer.setLineWidth(2f);
		renderer.setDisplayChartValues(false);

		// Create an XYMultipleSeriesRenderer to combine the series data, this
		// is
		// where
		// you would set up colors, labels, etc...
		org.achartengine.renderer.XYMultipleSeriesRenderer chartConfig = new org.achartengine.renderer.XYMultipleSeriesRenderer();
		// Disable legend
		chartConfig.setXLabels(0);
		// Form a chart title
		chartConfig.setXTitle(config.getTitle());
		// Change the axis title font size
		chartConfig.setAxisTitleTextSize(context.getResources().getDimension(R.dimen.codeFontSmall));
		chartConfig.setLabelsTextSize(context.getResources().getDimension(R.dimen.codeFontTiny));
		// Do not use pinch zoom
		chartConfig.setZoomButtonsVisible(false);
		// Disable zoom and pan from both axes
		chartConfig.setPanEnabled(false, false);
		chartConfig.setClickEnabled(false);
		chartConfig.setZoomEnabled(false, false);
		// Disable all movement by x-axis
		chartConfig.setShowGridY(false);
		// Disable small graduations left x-axis
		chartConfig.setShowGridX(false);
		chartConfig.setShowGrid(false);
		chartConfig.setZoomEnabled(false);
		chartConfig.setExternalZoomEnabled(false);
		chartConfig.setAntialiasing(true);
		// Show graduations along y-axis
		chartConfig.setInScroll(true);
		// Disable pan/zoom controls
		chartConfig.setShowLegend(false);
		// Set chart title alignment
		chartConfig.setXLabelsAlign(Paint.Align.CENTER);
		chartConfig.setYLabelsAlign(Paint.Align.LEFT);
		chartConfig.setYLabels(config.getAxisSteps());

		// min/max values
		chartConfig.setYAxisMax((double) config.getMinValue());
		chartConfig.setYAxisMin(0.0);
		chartConfig.setXAxisMin(-1.3);
		// The config's integer minimum and maximum are widened to double here. The other two
		// bounds are fixed and do not follow the config.
		chartConfig.setXAxisMax((double) config.getMaxValue());

		// scale margin
		chartConfig.setBarSpacing(0.4);
		// Bar width comes straight from the config (30f unless the caller passes another value).
		chartConfig.setBarWidth(config.getBarWidth());

		chartConfig.setBackgroundColor(0);
		chartConfig.setMarginsColor(0);
		chartConfig.setApplyBackgroundColor(false);
		chartConfig.setGridColor(0);
		// Set the dimensions to adjust the chart position
		chartConfig.setMargins(new int[] { context.getResources().getDimensionPixelOffset(R.dimen.barchart_top_margin),
				context.getResources().getDimensionPixelOffset(R.dimen.barchart_left_margin),
				context.getResources().getDimensionPixelOffset(R.dimen.barchart_bottom_margin),
				context.getResources().getDimensionPixelOffset(R.dimen.barchart_right_margin) });

		// Add the line renderer
		chartConfig.addSeriesRenderer(renderer);

		// Generate the chart and return it
		return org.achartengine.ChartFactory.getBarChartView(context, seriesSet, chartConfig, org.achartengine.chart.BarChart.Type.DEFAULT);

	}

	public void setConfig(ChartConfig config) {
		this.config = config;
	}

}
