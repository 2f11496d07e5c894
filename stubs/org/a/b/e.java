// Stand-in for AChartEngine's XY series (org.achartengine.model.XYSeries, named org.a.b.e in this
// build): the y values of a bar chart's bars, in order.
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class e {
    /** The bar heights, read by the chart view of org.a.a_2. */
    public final List<Double> values = new ArrayList<>();

    public e(String title) {
    }

    /** Adds the bar at x; bars are drawn in the order added. */
    public void a(double x, double y) {
        values.add(y);
    }
}
