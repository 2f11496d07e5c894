// Stand-in for AChartEngine's XY chart renderer (org.achartengine.renderer.XYMultipleSeriesRenderer).
// The stand-in's chart scales the bars to the tallest one, so the axis
// ranges, labels, sizes and colours the code sets change nothing.
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    public XYMultipleSeriesRenderer() {
    }

    public void setXTitle(String title) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setBarWidth(float width) {
    }

    public void setPanEnabled(boolean x, boolean y) {
    }

    public void setZoomEnabled(boolean x, boolean y) {
    }

    public void setXLabelsAlign(Paint.Align align) {
    }

    public void setYLabelsAlign(Paint.Align align) {
    }

    public void setXAxisMin(double value) {
    }

    public void setXAxisMax(double value) {
    }

    public void setYAxisMin(double value) {
    }

    public void setYAxisMax(double value) {
    }

    public void setBarSpacing(double value) {
    }

    public void setXLabels(int value) {
    }

    public void setYLabels(int value) {
    }

    public void setMarginsColor(int value) {
    }

    public void setGridColor(int value) {
    }
}
