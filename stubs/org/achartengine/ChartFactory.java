// Stand-in for AChartEngine's chart factory (org.achartengine.ChartFactory): its views draw the series
// they are given, pie slices or bars, in the renderers' colours, and nothing more.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.List;

public class ChartFactory {
    private ChartFactory() {
    }

    /** A pie chart: one slice per value, in the colour of the series renderer at its index. */
    public static View getPieChartView(Context context, final CategorySeries series, final DefaultRenderer renderer) {
        return new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            private final RectF oval = new RectF();

            @Override
            protected void onDraw(Canvas canvas) {
                double total = 0;
                for (double value : series.values) {
                    total += value;
                }
                if (total <= 0 || renderer.renderers.isEmpty()) {
                    return;
                }
                float size = Math.min(getWidth(), getHeight());
                oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2,
                        (getHeight() + size) / 2);
                float start = -90;
                for (int i = 0; i < series.values.size(); i++) {
                    float sweep = (float) (360 * series.values.get(i) / total);
                    paint.setColor(renderer.renderers.get(i % renderer.renderers.size()).color);
                    canvas.drawArc(oval, start, sweep, true, paint);
                    start += sweep;
                }
            }
        };
    }

    /**
     * A bar chart: one bar per value, side by side and scaled to the tallest, in the colours of the
     * series renderer (one colour per bar in turn when it has them).
     */
    public static View getBarChartView(Context context, final XYMultipleSeriesDataset dataset,
            final XYMultipleSeriesRenderer renderer, BarChart.Type type) {
        return new View(context) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                for (int s = 0; s < dataset.series.size() && s < renderer.renderers.size(); s++) {
                    List<Double> values = dataset.series.get(s).values;
                    SimpleSeriesRenderer seriesRenderer = renderer.renderers.get(s);
                    int[] colors = seriesRenderer instanceof XYSeriesRenderer ? ((XYSeriesRenderer) seriesRenderer).colors : null;
                    double max = 0;
                    for (double value : values) {
                        max = Math.max(max, value);
                    }
                    if (max <= 0) {
                        continue;
                    }
                    float slot = (float) getWidth() / values.size();
                    for (int i = 0; i < values.size(); i++) {
                        paint.setColor(colors != null && colors.length > 0 ? colors[i % colors.length]
                                : seriesRenderer.color);
                        float top = getHeight() - (float) (getHeight() * values.get(i) / max);
                        canvas.drawRect(slot * i + slot / 5, top, slot * (i + 1) - slot / 5, getHeight(), paint);
                    }
                }
            }
        };
    }
}
