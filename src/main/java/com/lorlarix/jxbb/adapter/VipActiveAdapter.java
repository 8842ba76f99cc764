/*
 * Binds Action items to item_action rows in one of two modes chosen at construction. Type 0 shows
 * getHyz with the label 活跃值, and any other type shows getScore with the label 积分. The value and
 * label are hidden when the chosen number is not positive, and the memo line appears only when the
 * memo is non-empty.
 */
package com.lorlarix.jxbb.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.Action;
import com.lorlarix.jxbb.utils.StringUtils;

import java.util.List;

public class VipActiveAdapter extends BaseQuickAdapter<Action, BaseViewHolder> {

    private int type;

    public VipActiveAdapter(List data,int type) {
        super(R.layout.item_action, data);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Action item) {
        helper.setText(R.id.tv_title,item.getTitle());
        // For example, type 0 with getHyz 5 shows "+5", while type 1 with getScore 0 shows "+0"
        // and the check below then hides it.
        helper.setText(R.id.tv_active_value,"+"+(type==0?item.getHyz():item.getScore()));
        helper.setText(R.id.tv_label,type==0?"活跃值":"积分");

        if((type==0?item.getHyz():item.getScore())>0)
        {
            helper.setVisible(R.id.tv_active_value,true);
            helper.setVisible(R.id.tv_label,true);
        }else {
            helper.setVisible(R.id.tv_active_value,false);
            helper.setVisible(R.id.tv_label,false);
        }

        if(StringUtils.isNotEmpty(item.getMemo()))
        {
            helper.setText(R.id.tv_tips,item.getMemo());
            // Visibility is set in both branches because recycled rows keep the previous item's
            // state.
            helper.getView(R.id.tv_tips).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.tv_tips).setVisibility(View.GONE);
        }
    }
}
