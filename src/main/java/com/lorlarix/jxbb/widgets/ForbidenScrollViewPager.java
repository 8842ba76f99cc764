/*
 * ViewPager whose swipe paging can be switched off at runtime while programmatic paging keeps
 * working.
 */
package com.lorlarix.jxbb.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止滑动翻页的 ViewPager；禁止时触摸不翻页，setCurrentItem 照常可用。
 * expenseOnTouch：禁止滑动时 ViewPager 自身是否消费触摸事件（不再交给父控件）
 */
public class ForbidenScrollViewPager extends ViewPager {

    private boolean forbidenScroll;
    private boolean expenseOnTouch;

    public ForbidenScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setForbidenScroll(boolean forbidenScroll) {
        this.forbidenScroll = forbidenScroll;
    }

    public void setExpenseOnTouch(boolean expenseOnTouch) {
        this.expenseOnTouch = expenseOnTouch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is forbidden, the pager never intercepts and super is not consulted, so
        // child views get every touch.
        return !forbidenScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (forbidenScroll) {
            // true swallows the touch here; false lets it go up to the parent.
            return expenseOnTouch;
        }
        return super.onTouchEvent(ev);
    }
}
