// Stand-in for AChartEngine's series renderer (org.achartengine.renderer.SimpleSeriesRenderer, named
// org.a.c.c in this build): the colour a series (or a pie slice) is drawn in.
package org.a.c;

import android.graphics.Color;

public class c {
    /** The colour, read by the chart view of org.a.a_2. */
    public int color = Color.BLUE;

    public c() {
    }

    public void a(int color) {
        this.color = color;
    }

    /** Whether values are written on the chart; the stand-in's chart writes none. */
    public void a(boolean displayValues) {
    }
}
