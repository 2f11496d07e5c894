// Stand-in for AChartEngine's XY series (org.achartengine.model.XYSeries): the y values of a bar chart's bars, in order.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
    /** The bar heights, read by the chart view of ChartFactory. */
    public final List<Double> values = new ArrayList<>();

    public XYSeries(String title) {
    }

    /** Adds the bar at x; bars are drawn in the order added. */
    public void add(double x, double y) {
        values.add(y);
    }
}
