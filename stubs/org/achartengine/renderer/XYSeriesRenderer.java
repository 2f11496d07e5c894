// Stand-in for AChartEngine's XY series renderer (org.achartengine.renderer.XYSeriesRenderer), of a
// patched build with one colour per bar.
package org.achartengine.renderer;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    /** One colour per bar, in turn; read by the chart view of ChartFactory. */
    public int[] colors;

    public XYSeriesRenderer() {
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /** Whether points are filled; the stand-in draws filled bars. */
    public void setFillPoints(boolean fill) {
    }

    /** Line width; the stand-in draws no lines. */
    public void setLineWidth(float lineWidth) {
    }
}
