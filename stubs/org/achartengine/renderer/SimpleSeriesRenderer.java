// Stand-in for AChartEngine's series renderer (org.achartengine.renderer.SimpleSeriesRenderer): the
// colour a series (or a pie slice) is drawn in.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    /** The colour, read by the chart view of ChartFactory. */
    public int color = Color.BLUE;

    public SimpleSeriesRenderer() {
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Whether values are written on the chart; the stand-in's chart writes none. */
    public void setDisplayChartValues(boolean displayValues) {
    }
}
