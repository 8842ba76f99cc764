/*
 * Shows earnings rows of item_earn with time, order count, order amount and commission fee,
 * striping the background by row position.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.EarnData;

import java.util.List;

public class EarnAdapter extends BaseQuickAdapter<EarnData, BaseViewHolder> {
    private Context context;

    public EarnAdapter(Context context, List data) {
        super(R.layout.item_earn, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final EarnData item) {
        // Odd positions get the gray background and even ones white, so position 0 is white and
        // position 1 gray. Both branches run so that recycled rows lose their old stripe.
        if (helper.getAdapterPosition() % 2 == 1) {
            //背景灰色
            helper.itemView.setBackgroundColor(context.getResources().getColor(R.color.gray_background));
        } else {
            //背景白色
            helper.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        helper.setText(R.id.tv_time, item.getTm());
        helper.setText(R.id.tv_order_count, item.getOrdercount());
        helper.setText(R.id.tv_order_amount, item.getGmv());
        helper.setText(R.id.tv_commfee, item.getComfee());
    }
}
