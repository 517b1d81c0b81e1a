/*
 * Stand-in for the chart library's view (org.achartengine), which no registry here serves: it
 * draws its chart over its whole size.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.BarChart;

public class GraphicalView extends View {
    private final BarChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
    }

    public BarChart getChart() {
        return chart;
    }

    /**
     * Invalidates directly, where the library posts it to a handler.
     */
    public void repaint() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight(), paint);
    }
}
