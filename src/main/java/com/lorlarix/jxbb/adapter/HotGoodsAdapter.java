/*
 * Binds popular goods into item_good_h cards. On every bind, the picture height is recomputed from
 * the window width. Title with shop icon, prices, coupon, sales and fee are then filled the same
 * way as in the main goods list.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.utils.DensityUtil;
import com.lorlarix.jxbb.widgets.CenterAlignImageSpan;

import java.util.List;

/**
 * 热门商品集合
 */
public class HotGoodsAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    private Context context;

    public HotGoodsAdapter(Context context, List data) {
        super(R.layout.item_good_h, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodInfo item) {

        ImageView iv_good = helper.getView(R.id.iv_good);
        //重设图片高度
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv_good.getLayoutParams();
        int width = DensityUtil.getWindowWidth(context);
        float padding = context.getResources().getDimension(R.dimen.DIMEN_20PX);
        // The height is half of what remains after three paddings: with a 1080 px window and a 20
        // px dimension, it is (1080 - 60) / 2 = 510.
        params.height = (int) ((width - padding * 3) / 2);
        iv_good.setLayoutParams(params);

        Glide
                .with(context)
                .load(item.getPic().replace("https","http"))
                .placeholder(R.mipmap.ic_good_default)
                .into(iv_good);
        // The shop code precedes the title so that its first character can carry the centred icon.
        // Codes 1 and 2 pick their own icons, and any other code gets the third.
        SpannableString spanString = new SpannableString(item.getShop() + " " + item.getTitle());
        Drawable d = MyApplication.getInstance().getDrawable(item.getShop() == 1 ? R.mipmap.ic_tmall : item.getShop() == 2 ? R.mipmap.ic_taobao : R.mipmap.ic_jd);
        // Bounds are set to the drawable's natural size because the image span draws within them.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        spanString.setSpan(new CenterAlignImageSpan(d), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_name, spanString);
        helper.setText(R.id.tv_market_price, "￥" + item.getPrice());
        helper.setText(R.id.tv_fee, "预估收益" + item.getCommfee() + "元");
        helper.setText(R.id.tv_price, "￥" + item.getPriceAfterCoupons());
        helper.setText(R.id.tv_quan, item.getCoupon() + "元券");
        helper.setText(R.id.tv_sell, "已售" + item.getSales() + "件");
        ((TextView) helper.getView(R.id.tv_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        // A zero coupon hides the coupon label; the else restores it on recycled rows.
        if (item.getCoupon() == 0)
        {
            helper.setVisible(R.id.tv_quan,false);
        }else
        {
            helper.setVisible(R.id.tv_quan,true);
        }
        // The fee line is visible only when a user is loaded whose role is not 4.
        if (MyApplication.getInstance().userInfo != null && MyApplication.getInstance().userInfo.getRole() != 4)
        {
            helper.setVisible(R.id.tv_fee,true);
        }else
        {
            helper.setVisible(R.id.tv_fee,false);
        }
    }

}
