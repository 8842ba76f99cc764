// Stand-in for MPAndroidChart 3.1's YAxis: keeps the y-axis settings; the minimum is NaN until set.
package com.github.mikephil.charting.components;

public class YAxis {
    public enum AxisDependency {
        LEFT
    }

    public boolean enabled = true;
    public boolean drawAxisLine = true;
    public float axisMinimum = Float.NaN;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }
}
