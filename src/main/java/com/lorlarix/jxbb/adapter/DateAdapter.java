/*
 * Plain RecyclerView adapter for sign-in calendar cells: setData swaps in a new model list and
 * redraws, and each bind styles one TextView from the model's status and content. Status -1 hides
 * the cell, and 1 draws it on a red rounded background with white text. Any other value uses a
 * white background with gray text.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.SignDateModel;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {
    /**
     * Starts as an empty list, so getItemCount returns 0 and nothing binds before the first
     * setData call.
     */
    private List<SignDateModel> mModels = new ArrayList<>();
    private Context mContext;

    public DateAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the whole list and redraws every cell; there is no per-item update.
     */
    public void setData(List<SignDateModel> models) {
        this.mModels = models;

        notifyDataSetChanged();
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DateHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sign_date, parent, false));
    }

    @Override
    public void onBindViewHolder(DateHolder holder, int position) {
        SignDateModel dateModel = mModels.get(position);
        // GONE rather than INVISIBLE, so a hidden cell gives up its space. Both branches run so
        // that a recycled view regains visibility.
        if (dateModel.getStatus() == -1) {
            holder.tv_date_item.setVisibility(View.GONE);
        } else {
            holder.tv_date_item.setVisibility(View.VISIBLE);
        }
        if (dateModel.getStatus() == 1) {//状态为1时显示红色背景
            holder.tv_date_item.setBackground(mContext.getResources().getDrawable(R.drawable.round_rect_red_solid_full));
            holder.tv_date_item.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {//默认背景色
            holder.tv_date_item.setBackground(mContext.getResources().getDrawable(R.color.white));
            holder.tv_date_item.setTextColor(mContext.getResources().getColor(R.color.gray_text));
        }
        holder.tv_date_item.setText(dateModel.getContent());


    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    class DateHolder extends RecyclerView.ViewHolder {
        private TextView tv_date_item;

        public DateHolder(View itemView) {
            super(itemView);
            tv_date_item = itemView.findViewById(R.id.tv_date_item);
        }
    }
}
