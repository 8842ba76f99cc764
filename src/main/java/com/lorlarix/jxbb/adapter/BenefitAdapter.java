/*
 * Shows each benefit entry as an item_benefit row with its title, its introduction text and an
 * image loaded from the item's image address.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.BenefitInfo;

import java.util.List;

public class BenefitAdapter extends BaseQuickAdapter<BenefitInfo,BaseViewHolder> {

    private Context context;

    public BenefitAdapter(Context context, List data) {
        super(R.layout.item_benefit, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final BenefitInfo item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_introduce,item.getIntroduce());

        // Glide is given the application instance rather than the stored context, so the load
        // follows the application's lifecycle instead of a screen's.
        Glide.with(MyApplication.getInstance()).load(item.getImg()).into((ImageView) helper.getView(R.id.iv_head));
    }

}
