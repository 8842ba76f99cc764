/*
 * Fills a RecyclerView with the seven weekday labels, one per position, each cell inflated from
 * item_week.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlarix.jxbb.R;

/**
 * 签到日历的星期表头，周日开头，与 DateUtil.getFirstDayOfMonth 的空白格对齐
 */
public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekHolder> {
    /**
     * Index i lines up with Calendar DAY_OF_WEEK value i + 1. getItemCount uses this array's
     * length, so exactly seven cells are shown.
     */
    private String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
    private Context mContext;

    public WeekAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public WeekHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the view itself; passing the parent still
        // applies the layout params from item_week.
        return new WeekHolder(LayoutInflater.from(mContext).inflate(R.layout.item_week, parent, false));
    }

    @Override
    public void onBindViewHolder(WeekHolder holder, int position) {
        holder.tv_week.setText(weeks[position]);
    }

    @Override
    public int getItemCount() {
        return weeks.length;
    }

    class WeekHolder extends RecyclerView.ViewHolder {
        private TextView tv_week;

        public WeekHolder(View itemView) {
            super(itemView);
            tv_week = itemView.findViewById(R.id.tv_week);
        }
    }
}
