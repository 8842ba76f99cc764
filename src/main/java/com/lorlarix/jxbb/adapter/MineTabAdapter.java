/*
 * Shows the mine-page tabs as item_mine rows with a title and an optional icon resource.
 */
package com.lorlarix.jxbb.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.MineTab;

import java.util.List;

public class MineTabAdapter extends BaseQuickAdapter<MineTab, BaseViewHolder> {

    public MineTabAdapter(List data) {
        super(R.layout.item_mine, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MineTab item) {
        helper.setText(R.id.tab_tv,item.getTitle());
        // Only a positive resource id is applied; otherwise, the image view keeps whatever it
        // already shows.
        if (item.getIcon()>0)
        {
            helper.setImageResource(R.id.tab_iv,item.getIcon());
        }
    }
}
