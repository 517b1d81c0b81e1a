/*
 * Stand-in for the chart library's renderer settings (org.achartengine), which no registry here
 * serves. BarChart draws with the settings that have a getter; the others keep their value.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer {
    private String chartTitle;
    private String yTitle;
    private int backgroundColor;
    private boolean applyBackgroundColor;
    private int axesColor;
    private int labelsColor;
    private int xLabelsColor;
    private int marginsColor;
    private float axisTitleTextSize;
    /**
     * Sizes and colours start at 0, so text draws at size 0 and transparent until they are set;
     * the library has visible defaults.
     */
    private float chartTitleTextSize;
    private float labelsTextSize;
    private float xLabelsAngle;
    private Paint.Align xLabelsAlign;
    /**
     * Null until set, where the library starts with default margins; BarChart reads all four
     * entries.
     */
    private int[] margins;
    private double xAxisMin;
    /**
     * Both start at 0 and are never fitted to the data, as the library does with an unset range.
     */
    private double yAxisMax;
    private double yAxisMin;
    private int xLabels;
    private int yLabels;
    /**
     * False until set, so axes are hidden by default; the library shows them.
     */
    private boolean showAxes;
    private boolean showLegend;
    private boolean showGridX;
    private boolean showGridY;
    private boolean clickEnabled;
    private boolean externalZoomEnabled;
    private double[] panLimits;
    private double barSpacing;
    private int yLabelsColor;
    private boolean zoomXEnabled, zoomYEnabled;
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new HashMap<>();

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setYTitle(String yTitle) {
        this.yTitle = yTitle;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setApplyBackgroundColor(boolean applyBackgroundColor) {
        this.applyBackgroundColor = applyBackgroundColor;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setAxesColor(int axesColor) {
        this.axesColor = axesColor;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setLabelsColor(int labelsColor) {
        this.labelsColor = labelsColor;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setXLabelsColor(int xLabelsColor) {
        this.xLabelsColor = xLabelsColor;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    public void setAxisTitleTextSize(float axisTitleTextSize) {
        this.axisTitleTextSize = axisTitleTextSize;
    }

    public void setChartTitleTextSize(float chartTitleTextSize) {
        this.chartTitleTextSize = chartTitleTextSize;
    }

    public float getChartTitleTextSize() {
        return chartTitleTextSize;
    }

    public void setLabelsTextSize(float labelsTextSize) {
        this.labelsTextSize = labelsTextSize;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setXLabelsAngle(float xLabelsAngle) {
        this.xLabelsAngle = xLabelsAngle;
    }

    public void setXLabelsAlign(Paint.Align xLabelsAlign) {
        this.xLabelsAlign = xLabelsAlign;
    }

    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setXAxisMin(double xAxisMin) {
        this.xAxisMin = xAxisMin;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setYAxisMax(double yAxisMax) {
        this.yAxisMax = yAxisMax;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    public void setYAxisMin(double yAxisMin) {
        this.yAxisMin = yAxisMin;
    }

    public double getYAxisMin() {
        return yAxisMin;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public boolean isShowAxes() {
        return showAxes;
    }

    public void setShowLegend(boolean showLegend) {
        this.showLegend = showLegend;
    }

    public void setShowGridX(boolean showGridX) {
        this.showGridX = showGridX;
    }

    public void setShowGridY(boolean showGridY) {
        this.showGridY = showGridY;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    public void setExternalZoomEnabled(boolean externalZoomEnabled) {
        this.externalZoomEnabled = externalZoomEnabled;
    }

    public void setPanLimits(double[] panLimits) {
        this.panLimits = panLimits;
    }

    public void setBarSpacing(double barSpacing) {
        this.barSpacing = barSpacing;
    }

    public double getBarSpacing() {
        return barSpacing;
    }

    /**
     * The scale is ignored and one colour is kept, where the library keeps a colour per scale.
     */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public void setZoomEnabled(boolean xEnabled, boolean yEnabled) {
        this.zoomXEnabled = xEnabled;
        this.zoomYEnabled = yEnabled;
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public String getXTextLabel(Double x) {
        return xTextLabels.get(x);
    }
}
