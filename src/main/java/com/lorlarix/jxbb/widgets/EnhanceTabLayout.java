/*
 * TabLayout that can add a tab from a plain title string.
 */
package com.lorlarix.jxbb.widgets;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * TabLayout，可直接按标题添加 tab；选中回调用 addOnTabSelectedListener
 */
public class EnhanceTabLayout extends TabLayout {

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(String title) {
        // Each call appends a new tab at the end, with the title as its text.
        addTab(newTab().setText(title));
    }
}
