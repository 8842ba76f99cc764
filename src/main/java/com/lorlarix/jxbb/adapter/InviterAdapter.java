/*
 * Lists invited users as item_inviter rows with avatar, nickname and join date. The direct-user
 * and order counts are shown only when they are non-zero.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.DateUtil;

import java.util.List;

public class InviterAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    private Context context;

    public InviterAdapter(Context context, List data) {
        super(R.layout.item_inviter, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserInfo item) {
        // The avatar load uses the application context, so it is bound to the application's
        // lifecycle rather than the caller's screen.
        Glide.with(context.getApplicationContext()).load(item.getAvatar()).into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.getNickname());
        TextView tv_team_num = helper.getView(R.id.tv_team_num);
        TextView tv_order_num = helper.getView(R.id.tv_order_num);
        // The creation timestamp is formatted to year-month-day, with a join suffix appended.
        helper.setText(R.id.tv_date, DateUtil.stampToDate(item.getCreatetime(), "yyyy-MM-dd") + " 加入");

        // Each count line is shown only for values above zero and is set GONE otherwise, so it
        // takes no space. Both branches matter because rows are recycled.
        if (item.getNum() > 0) {
            tv_team_num.setVisibility(View.VISIBLE);
            tv_team_num.setText("直属用户 " + item.getNum());
        } else
            tv_team_num.setVisibility(View.GONE);
        if (item.getOrderNum() > 0) {
            tv_order_num.setVisibility(View.VISIBLE);
            tv_order_num.setText("订单数量 " + item.getOrderNum());
        } else
            tv_order_num.setVisibility(View.GONE);
    }

}
