// Stand-in for AChartEngine's chart renderer (org.achartengine.renderer.DefaultRenderer): it holds the
// series renderers. The stand-in's chart draws the series alone, so the title, text sizes, margins,
// background and switches the code sets change nothing.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    /** The series renderers, read by the chart view of ChartFactory. */
    public final List<SimpleSeriesRenderer> renderers = new ArrayList<>();

    public DefaultRenderer() {
    }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    public void setChartTitle(String title) {
    }

    public void setMargins(int[] margins) {
    }

    public void setChartTitleTextSize(float size) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setScale(float scale) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setApplyBackgroundColor(boolean on) {
    }

    public void setShowLabels(boolean on) {
    }

    public void setShowGridX(boolean on) {
    }

    public void setShowGridY(boolean on) {
    }

    public void setShowGrid(boolean on) {
    }

    public void setShowLegend(boolean on) {
    }

    public void setFitLegend(boolean on) {
    }

    public void setAntialiasing(boolean on) {
    }

    public void setZoomEnabled(boolean on) {
    }

    public void setZoomButtonsVisible(boolean on) {
    }

    public void setExternalZoomEnabled(boolean on) {
    }

    public void setPanEnabled(boolean on) {
    }

    public void setClickEnabled(boolean on) {
    }

    public void setInScroll(boolean on) {
    }
}
