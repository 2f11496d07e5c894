package com.lanvitra.main.chart;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import com.lanvitra.main.R;

import org.a.c.f;

/**
 * Builds a one-series chart view from the ChartConfig given to setConfig. setConfig must be called
 * first, because config starts null.
 */
public class IncomeChart {

	private ChartConfig config = null;

	public View createView(Context context) {

		org.a.b.e series = new org.a.b.e("Income");
		// The loop count comes from the x values but the loop indexes the y values, so
		// getYValues() must be at least as long as getValues(). An empty values array gives an
		// empty series.
		for (int i = 0; i < config.getValues().length; i++) {
			series.a(i, config.getYValues()[i]);
		}

		org.a.b.d seriesSet = new org.a.b.d();
		seriesSet.a(series);

		// Create an XYSeriesRenderer to customize the series data
		// -------------------------------------------------------
		f renderer = new f();
		renderer.a(config.getColors());
		renderer.b(true);
		// Set the line width to make the line more visible, good to have for
		// line
		// charts
		renderer.a(2f);
		renderer.a(false);

		// Create an XYMultipleSeriesRenderer to combine the series data, this
		// is
		// where
		// you would set up colors, labels, etc...
		org.a.c.d chartConfig = new org.a.c.d();
		// Disable legend
		chartConfig.n(0);
		// Form a chart title
		chartConfig.b(config.getTitle());
		// Change the axis title font size
		chartConfig.e(context.getResources().getDimension(R.dimen.codeFontSmall));
		chartConfig.b(context.getResources().getDimension(R.dimen.codeFontTiny));
		// Do not use pinch zoom
		chartConfig.j(false);
		// Disable zoom and pan from both axes
		chartConfig.a(false, false);
		chartConfig.m(false);
		chartConfig.b(false, false);
		// Disable all movement by x-axis
		chartConfig.d(false);
		// Disable small graduations left x-axis
		chartConfig.c(false);
		chartConfig.e(false);
		chartConfig.i(false);
		chartConfig.k(false);
		chartConfig.h(true);
		// Show graduations along y-axis
		chartConfig.n(true);
		// Disable pan/zoom controls
		chartConfig.f(false);
		// Set chart title alignment
		chartConfig.a(Paint.Align.CENTER);
		chartConfig.b(Paint.Align.LEFT);
		chartConfig.p(config.getAxisSteps());

		// min/max values
		chartConfig.d((double) config.getMinValue());
		chartConfig.c(0.0);
		chartConfig.a(-1.3);
		// The config's integer minimum and maximum are widened to double here. The other two
		// bounds are fixed and do not follow the config.
		chartConfig.b((double) config.getMaxValue());

		// scale margin
		chartConfig.e(0.4);
		// Bar width comes straight from the config (30f unless the caller passes another value).
		chartConfig.f(config.getBarWidth());

		chartConfig.b(0);
		chartConfig.q(0);
		chartConfig.a(false);
		chartConfig.r(0);
		// Set the dimensions to adjust the chart position
		chartConfig.a(new int[] { context.getResources().getDimensionPixelOffset(R.dimen.barchart_top_margin),
				context.getResources().getDimensionPixelOffset(R.dimen.barchart_left_margin),
				context.getResources().getDimensionPixelOffset(R.dimen.barchart_bottom_margin),
				context.getResources().getDimensionPixelOffset(R.dimen.barchart_right_margin) });

		// Add the line renderer
		chartConfig.a(renderer);

		// Generate the chart and return it
		return org.a.a_2.a(context, seriesSet, chartConfig, org.a.a.c.DEFAULT);

	}

	public void setConfig(ChartConfig config) {
		this.config = config;
	}

}
