// Stand-in for MPAndroidChart 3.1's Description: keeps whether the chart description is shown.
package com.github.mikephil.charting.components;

public class Description {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
