// Stand-in for AChartEngine's category series (org.achartengine.model.CategorySeries, named
// org.a.b.a_2 in this build): the values of a pie chart's slices, in order.
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    /** The slice values, read by the chart view of org.a.a_2. */
    public final List<Double> values = new ArrayList<>();

    public a_2(String title) {
    }

    /** Adds a slice; the stand-in's chart draws no labels. */
    public void a(String category, double value) {
        values.add(value);
    }
}
