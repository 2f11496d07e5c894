// Stand-in for AChartEngine's category series (org.achartengine.model.CategorySeries): the values of a pie chart's slices, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    /** The slice values, read by the chart view of ChartFactory. */
    public final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
    }

    /** Adds a slice; the stand-in's chart draws no labels. */
    public void add(String category, double value) {
        values.add(value);
    }
}
