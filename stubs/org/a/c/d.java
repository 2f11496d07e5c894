// Stand-in for AChartEngine's XY chart renderer (org.achartengine.renderer.XYMultipleSeriesRenderer,
// named org.a.c.d in this build). The stand-in's chart scales the bars to the tallest one, so the axis
// ranges, labels, sizes and colours the code sets change nothing.
package org.a.c;

import android.graphics.Paint;

public class d extends b_2 {
    public d() {
    }

    public void b(String title) {
    }

    public void e(float size) {
    }

    public void f(float width) {
    }

    public void a(boolean x, boolean y) {
    }

    public void b(boolean x, boolean y) {
    }

    public void a(Paint.Align align) {
    }

    public void b(Paint.Align align) {
    }

    public void a(double value) {
    }

    public void b(double value) {
    }

    public void c(double value) {
    }

    public void d(double value) {
    }

    public void e(double value) {
    }

    public void b(int value) {
    }

    public void n(int value) {
    }

    public void p(int value) {
    }

    public void q(int value) {
    }

    public void r(int value) {
    }
}
