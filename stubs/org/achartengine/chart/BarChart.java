/*
 * Stand-in for the chart library's bar chart (org.achartengine), which no registry here serves.
 * It draws the chart title, and each point of each series as a bar in the series colour on the
 * renderer's y range, with the point's x text label under it.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart {
    public enum Type {
        DEFAULT, STACKED
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    /**
     * Never read: every series draws its bars at the same x, overlapping, while the library sets
     * DEFAULT bars side by side and stacks STACKED ones.
     */
    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
        this.type = type;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        // margins: top, left, bottom, right
        int[] margins = renderer.getMargins();
        float left = margins[1], top = margins[0], right = width - margins[3], bottom = height - margins[2];
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(renderer.getLabelsColor());
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), width / 2f, top / 2 + renderer.getChartTitleTextSize() / 2, paint);
        // No legend, grid lines or numeric axis labels are drawn here, whatever the renderer
        // holds, unlike the library.
        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        double xMax = renderer.getXAxisMin() + 1;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMax = Math.max(xMax, series.getX(i) + 1);
            }
        }
        float xScale = (float) ((right - left) / (xMax - renderer.getXAxisMin()));
        float yScale = (float) ((bottom - top) / (renderer.getYAxisMax() - renderer.getYAxisMin()));
        float halfBar = (float) (xScale * (1 - renderer.getBarSpacing()) / 2);
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                float x = left + (float) (series.getX(i) - renderer.getXAxisMin()) * xScale;
                float y = bottom - (float) (series.getY(i) - renderer.getYAxisMin()) * yScale;
                paint.setColor(renderer.getSeriesRendererAt(s).getColor());
                canvas.drawRect(x - halfBar, Math.min(y, bottom), x + halfBar, Math.max(y, bottom), paint);
                String label = renderer.getXTextLabel(series.getX(i));
                if (label != null) {
                    paint.setColor(renderer.getLabelsColor());
                    canvas.drawText(label, x, bottom + renderer.getLabelsTextSize(), paint);
                }
            }
        }
    }
}
