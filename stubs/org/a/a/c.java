// Stand-in for AChartEngine's bar chart type (org.achartengine.chart.BarChart.Type, named org.a.a.c in
// this build).
package org.a.a;

public enum c {
    DEFAULT
}
