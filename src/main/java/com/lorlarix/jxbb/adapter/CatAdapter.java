/*
 * Lists categories as tabs and draws the row at the stored index as selected. Callers move the
 * highlight with setIndex and must then refresh the adapter, since setIndex itself triggers no
 * redraw.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.Cat;

import java.util.List;

public class CatAdapter extends BaseQuickAdapter<Cat, BaseViewHolder> {
    private Context context;
    private int index = 0;

    public CatAdapter(Context context, List data) {
        super(R.layout.item_cat, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Cat item) {
        helper.setText(R.id.tab_tv,item.getName());
        // Both branches set the state because rows are recycled; without the else, a reused view
        // would stay highlighted.
        if (helper.getAdapterPosition() == index) {
            helper.itemView.setSelected(true);
        } else {
            helper.itemView.setSelected(false);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
