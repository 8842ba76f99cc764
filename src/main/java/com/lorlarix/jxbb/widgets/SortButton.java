/*
 * Sort toggle backed by a TextView. It appends an arrow to its original text for descending or
 * ascending order, marks itself selected while sorted, and reports the tag field and direction to
 * the listener on each click.
 */
package com.lorlarix.jxbb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 排序按钮：文字取 android:text，排序字段取 android:tag（如 sales、price、rate）。
 * status 1 未排序，2 降序，3 升序；点击在降序/升序间切换（未排序时先降序）并回调 SortListener
 */
public class SortButton extends TextView implements View.OnClickListener {

    public interface SortListener {
        void onSort(SortButton view, String sort, String sortType);
    }

    private CharSequence label;
    private int status = 1;
    private SortListener sortListener;

    public SortButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured once, so the arrow suffix is always appended to the text from inflation, never
        // to an already arrowed one.
        label = getText();
        setOnClickListener(this);
    }

    public void setSortListener(SortListener sortListener) {
        this.sortListener = sortListener;
    }

    public void setStatus(int status) {
        this.status = status;
        // Status 1 clears the selected state; 2 and 3 set it.
        setSelected(status != 1);
        setText(status == 2 ? label + "↓" : status == 3 ? label + "↑" : label);
    }

    @Override
    public void onClick(View v) {
        // From 1 or 3 a click goes to 2 (descending); from 2 it goes to 3 (ascending).
        setStatus(status == 2 ? 3 : 2);
        if (sortListener != null) {
            // The tag must be a String or this cast throws; the direction is read after the status
            // change, so it reports the new order.
            sortListener.onSort(this, (String) getTag(), status == 2 ? "desc" : "asc");
        }
    }
}
