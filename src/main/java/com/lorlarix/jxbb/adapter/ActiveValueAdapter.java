/*
 * Binds score or activity-value records into item_record rows. The constructor's type picks the
 * fields: 1 and 2 show the name plus score or hyz, and 3 shows typetext and amount.
 */
package com.lorlarix.jxbb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.ActiveValue;
import com.lorlarix.jxbb.utils.DateUtil;

import java.util.List;

public class ActiveValueAdapter extends BaseQuickAdapter<ActiveValue, BaseViewHolder> {

    private int type;//1积分 2活跃值

    public ActiveValueAdapter(List data, int type) {
        super(R.layout.item_record, data);
        this.type = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ActiveValue item) {
        helper.setText(R.id.tv_date, DateUtil.stampToDate(item.getCreatetime(), "yyyy-MM-dd HH:mm"));

        // A plus sign is prefixed by default. For type 1, a negative score drops it because the
        // number prints its own minus, so -5 shows as -5 and 5 as +5.
        String symbol = "+";
        if (type == 1 && item.getScore() < 0){
            symbol = "";
        }
        helper.setText(R.id.tv_label,type == 1?"积分":type ==2?"活跃值":"");
        if (type == 3){
            helper.setText(R.id.tv_title,item.getTypetext());
            helper.setText(R.id.tv_active_value,item.getAmount()<0?item.getAmount()+"": "+"+item.getAmount());
        }else {
            helper.setText(R.id.tv_title,item.getName());
            helper.setText(R.id.tv_active_value,symbol+ (type == 1? item.getScore(): item.getHyz()));
        }

    }
}
