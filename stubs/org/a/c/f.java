// Stand-in for AChartEngine's XY series renderer (org.achartengine.renderer.XYSeriesRenderer, named
// org.a.c.f in this build, a patched build with one colour per bar).
package org.a.c;

public class f extends c {
    /** One colour per bar, in turn; read by the chart view of org.a.a_2. */
    public int[] colors;

    public f() {
    }

    public void a(int[] colors) {
        this.colors = colors;
    }

    /** Whether points are filled; the stand-in draws filled bars. */
    public void b(boolean fill) {
    }

    /** Line width; the stand-in draws no lines. */
    public void a(float lineWidth) {
    }
}
