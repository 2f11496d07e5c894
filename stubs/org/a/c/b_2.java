// Stand-in for AChartEngine's chart renderer (org.achartengine.renderer.DefaultRenderer, named
// org.a.c.b_2 in this build): it holds the series renderers. The stand-in's chart draws the series
// alone, so the title, text sizes, margins and switches the code sets change nothing.
package org.a.c;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    /** The series renderers, read by the chart view of org.a.a_2. */
    public final List<c> renderers = new ArrayList<>();

    public b_2() {
    }

    public void a(c renderer) {
        renderers.add(renderer);
    }

    public void a(String title) {
    }

    public void a(int[] margins) {
    }

    public void a(float size) {
    }

    public void b(float size) {
    }

    public void c(float size) {
    }

    public void d(float scale) {
    }

    public void a(boolean on) {
    }

    public void b(boolean on) {
    }

    public void c(boolean on) {
    }

    public void d(boolean on) {
    }

    public void e(boolean on) {
    }

    public void f(boolean on) {
    }

    public void g(boolean on) {
    }

    public void h(boolean on) {
    }

    public void i(boolean on) {
    }

    public void j(boolean on) {
    }

    public void k(boolean on) {
    }

    public void l(boolean on) {
    }

    public void m(boolean on) {
    }

    public void n(boolean on) {
    }
}
