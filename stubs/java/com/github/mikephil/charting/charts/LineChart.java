// Stand-in for MPAndroidChart 3.1's LineChart: keeps its settings and data, draws each data set as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Unlike the library, only the grid background, one unpadded polyline per data set and, with a
 * formatter, an x label under each entry of the first set are drawn; borders, legend, description,
 * circles, fills, values, grid lines and scaling are kept but unused, and only the left axis
 * minimum is read. Example: x from 0 to 4 on a 400-pixel-wide view puts x = 1 at 100 pixels.
 */
public class LineChart extends View {
    public int gridBackgroundColor = Color.rgb(240, 240, 240);
    public boolean drawGridBackground;
    public boolean drawBorders;
    public boolean scaleEnabled = true;
    private Description description = new Description();
    private Legend legend = new Legend();
    private XAxis xAxis = new XAxis();
    private YAxis axisLeft = new YAxis();
    private YAxis axisRight = new YAxis();
    private LineData data;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawGridBackground) {
            canvas.drawColor(gridBackgroundColor);
        }
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        float textSize = 10 * getResources().getDisplayMetrics().density;
        float w = getWidth();
        float h = getHeight() - 2 * textSize;
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? data.getYMin() : axisLeft.getAxisMinimum();
        float xRange = data.getXMax() > data.getXMin() ? data.getXMax() - data.getXMin() : 1f;
        float yRange = data.getYMax() > yMin ? data.getYMax() - yMin : 1f;
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = (e.getX() - data.getXMin()) / xRange * w;
                float py = h - (e.getY() - yMin) / yRange * h;
                if (j == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, paint);
        }
        if (xAxis.valueFormatter != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            ILineDataSet set = data.getDataSetByIndex(0);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float x = set.getEntryForIndex(j).getX();
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(x),
                        (x - data.getXMin()) / xRange * w, getHeight() - textSize / 2, paint);
            }
        }
    }
}
