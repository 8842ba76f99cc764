// Stand-in for MPAndroidChart 3.1's Legend: keeps whether the legend is shown.
package com.github.mikephil.charting.components;

public class Legend {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
