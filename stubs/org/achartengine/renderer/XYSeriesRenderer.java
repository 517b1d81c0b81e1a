/*
 * Stand-in for the chart library's series renderer (org.achartengine), which no registry here
 * serves. Only the colour is drawn with; the other settings keep their value.
 */
package org.achartengine.renderer;

public class XYSeriesRenderer {
    private boolean displayChartValues;
    private float chartValuesTextSize;
    /**
     * Starts at 0, transparent, where the library defaults to blue.
     */
    private int color;

    public void setDisplayChartValues(boolean displayChartValues) {
        this.displayChartValues = displayChartValues;
    }

    public void setChartValuesTextSize(float chartValuesTextSize) {
        this.chartValuesTextSize = chartValuesTextSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
