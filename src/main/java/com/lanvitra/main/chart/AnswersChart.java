package com.lanvitra.main.chart;

import android.content.Context;
import android.view.View;

import com.lanvitra.main.R;

/**
 * Builds a category chart view from the AnswersData given to setData. setData must be called
 * first, because data starts null.
 */
public class AnswersChart {

	/**
	 * answers chart data
	 */
	private AnswersData data = null;

	public View createView(Context context) {
		// Prepare series for display
		org.a.b.a_2 series = new org.a.b.a_2("Answers");

		for (int i = 0; i < data.getValues().length; i++) {
			// One entry per value, labelled from getLabels() at the same index.
			series.a(data.getLabels()[i], data.getValues()[i]);
		}

		// Prepare renderer for display
		org.a.c.b_2 categoryRenderer = new org.a.c.b_2();
		// One series renderer per value, with the id at the same index, so the renderer count
		// matches the entry count.
		for (int i = 0; i < data.getValues().length; i++) {
			org.a.c.c seriesRenderer = new org.a.c.c();
			seriesRenderer.a(data.getIds()[i]);
			seriesRenderer.a(true);
			categoryRenderer.a(seriesRenderer);
		}

		// Set parameters of chart
		categoryRenderer.b(data.getShowValues());
		categoryRenderer.f(data.getShowLabels());
		categoryRenderer.a(context.getResources().getDimension(R.dimen.codeFont));
		categoryRenderer.a(data.getTitle());
		categoryRenderer.j(false);
		categoryRenderer.l(false);
		categoryRenderer.g(false);
		categoryRenderer.d(data.getScale());
		categoryRenderer.a(new int[] { 0, 0, 0, 0 });
		categoryRenderer.n(true);
		categoryRenderer.c(context.getResources().getDimension(R.dimen.codeFontSmall));
		categoryRenderer.b(context.getResources().getDimension(R.dimen.codeFontTiny));
		return org.a.a_2.a(context, series, categoryRenderer);

	}

	public void setData(AnswersData data) {
		this.data = data;
		// The result is discarded, but a null data argument throws here instead of later in
		// createView.
		this.data.getIds();
	}

}
