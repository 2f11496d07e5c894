// Stand-in for AChartEngine's XY data set (org.achartengine.model.XYMultipleSeriesDataset, named
// org.a.b.d in this build).
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class d {
    /** The series, read by the chart view of org.a.a_2. */
    public final List<e> series = new ArrayList<>();

    public d() {
    }

    public void a(e series) {
        this.series.add(series);
    }
}
