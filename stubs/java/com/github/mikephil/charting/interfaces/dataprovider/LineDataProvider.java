// Stand-in for MPAndroidChart 3.1's LineDataProvider: the chart as handed to a fill formatter.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
