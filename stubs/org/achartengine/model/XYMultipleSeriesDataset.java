// Stand-in for AChartEngine's XY data set (org.achartengine.model.XYMultipleSeriesDataset).
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
    /** The series, read by the chart view of ChartFactory. */
    public final List<XYSeries> series = new ArrayList<>();

    public XYMultipleSeriesDataset() {
    }

    public void addSeries(XYSeries series) {
        this.series.add(series);
    }
}
