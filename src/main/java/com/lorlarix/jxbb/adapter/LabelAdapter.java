/*
 * Shows labels as item_label tabs, each with its title and an icon loaded from the label's icon
 * address.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.Label;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<Label, BaseViewHolder> {

    private Context context;

    public LabelAdapter(Context context, List data) {
        super(R.layout.item_label, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Label item) {
            helper.setText(R.id.tab_tv,item.getTitle());
        // Loading through the application context ties the request to the application lifecycle,
        // not to the screen holding this adapter.
        Glide.with(context.getApplicationContext()).load(item.getIcon()).into((ImageView) helper.getView(R.id.tab_iv));
    }
}
