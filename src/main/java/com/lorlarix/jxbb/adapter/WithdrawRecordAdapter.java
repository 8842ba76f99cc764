/*
 * Binds WithdrawRecord items to item_withdraw_record rows. When a trade id is present, the title
 * shows it on a second line under a label; otherwise it shows a fixed label. The row also shows
 * the apply time formatted as yyyy-MM-dd HH:mm, the status text and the amount with a "+" prefix.
 */
package com.lorlarix.jxbb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.WithdrawRecord;
import com.lorlarix.jxbb.utils.DateUtil;
import com.lorlarix.jxbb.utils.StringUtils;

import java.util.List;

public class WithdrawRecordAdapter extends BaseQuickAdapter<WithdrawRecord, BaseViewHolder> {


    public WithdrawRecordAdapter(List data) {
        super(R.layout.item_withdraw_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawRecord item) {
        if(StringUtils.isNotEmpty(item.getTradeid()))
        {
            helper.setText(R.id.tv_title,"订单编号:\n"+item.getTradeid());
        } else {
            helper.setText(R.id.tv_title,"提现");
        }
        helper.setText(R.id.tv_date, DateUtil.stampToDate(item.getApplytime(),"yyyy-MM-dd HH:mm"));
        helper.setText(R.id.tv_status, item.getStatustext());
        helper.setText(R.id.tv_active_value,"+"+item.getAmount());
    }
}
