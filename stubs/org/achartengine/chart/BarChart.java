// Stand-in for AChartEngine's bar chart (org.achartengine.chart.BarChart): the code names only its
// Type.
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT
    }
}
