// Stand-in for MPAndroidChart 3.1's XAxis: keeps the x-axis settings and its label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Position starts null; the library defaults to TOP and offers more positions.
 */
public class XAxis {
    public enum XAxisPosition {
        BOTTOM
    }

    public boolean drawAxisLine = true;
    public boolean drawGridLines = true;
    public XAxisPosition position;
    public ValueFormatter valueFormatter;

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setPosition(XAxisPosition pos) {
        position = pos;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setValueFormatter(ValueFormatter f) {
        valueFormatter = f;
    }
}
