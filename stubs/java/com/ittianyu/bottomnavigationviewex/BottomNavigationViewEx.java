// Stand-in for BottomNavigationViewEx: a BottomNavigationView with style switches and a two-way link to a ViewPager.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MenuItem;

public class BottomNavigationViewEx extends BottomNavigationView {

    private OnNavigationItemSelectedListener mListener;
    private ViewPager mViewPager;

    public BottomNavigationViewEx(Context context) {
        this(context, null);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always installed: asks the app's listener first, then moves the linked pager to the item's page.
        super.setOnNavigationItemSelectedListener(new OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                if (mListener != null && !mListener.onNavigationItemSelected(item)) {
                    return false;
                }
                if (mViewPager != null) {
                    for (int i = 0; i < getMenu().size(); i++) {
                        if (getMenu().getItem(i) == item) {
                            mViewPager.setCurrentItem(i, false);
                        }
                    }
                }
                return true;
            }
        });
    }

    /** Keeps the app's listener; it is called before the linked pager moves, whenever it was set. */
    @Override
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        mListener = listener;
    }

    /** Selecting an item shows the page of the same index; a page change checks the item of the same index. */
    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                getMenu().getItem(position).setChecked(true);
            }
        });
    }

    public void enableAnimation(boolean enable) {
    }

    public void enableShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /** Width and height in dp; the bar takes one size for its icons, the width. */
    public void setIconSize(int width, int height) {
        setItemIconSize((int) (width * getResources().getDisplayMetrics().density));
    }

    public void setIconsMarginTop(int marginTop) {
    }

    public void setTextSize(float sp) {
    }
}
