/*
 * Binds goods into item_good rows: title and description, a main and an optional second picture,
 * and a shop icon in front of the title. Each row also shows prices, coupon, sales, a video
 * thumbnail and a fee line. Thumbnails come from the thumbs map, which callers fill or swap
 * through getThumbs and setThumbs and which convert only reads. The fee line depends on the
 * application's current user, read at bind time.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.widgets.CenterAlignImageSpan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseQuickAdapter<GoodInfo, BaseViewHolder> {
    private Context context;

    public Map<String,Bitmap> getThumbs() {
        return thumbs;
    }

    public void setThumbs(Map<String,Bitmap> thumbs) {
        this.thumbs = thumbs;
    }

    private Map<String,Bitmap> thumbs = new HashMap<>();

    public GoodsAdapter(Context context, List data) {
        super(R.layout.item_good, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodInfo item) {
        //设置名字
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_des, item.getIntroduce());//描述小标题
       // Every occurrence of https in the picture address becomes http before loading, and the
       // placeholder shows until the load completes.
       Glide.with(context).load(item.getPic().replace("https","http")).placeholder(R.mipmap.ic_good_default).into((ImageView) helper.getView(R.id.iv_good));
//若存在子图加载
        if(item.getPicList()!=null&&item.getPicList().size()>0&&item.getPicList().size()>1){
            // The entry at index 1 is used, so the sub-picture appears only when the list holds at
            // least two pictures.
            Glide
                    .with(context)
                    .load(item.getPicList().get(1).replace("https","http"))
                    .placeholder(R.mipmap.ic_good_default)
                    .into((ImageView) helper.getView(R.id.iv_vice));
        } else {
            // a recycled row keeps no sub-picture of the item it showed before
            Glide.clear((ImageView) helper.getView(R.id.iv_vice));
            helper.setImageDrawable(R.id.iv_vice, null);
        }



        // The shop code is written in front of the title so that its first character can be
        // covered by the icon span set below. This spanned text replaces the plain title set
        // earlier.
        SpannableString spanString = new SpannableString(item.getShop() + " " + item.getTitle());
        Drawable d = MyApplication.getInstance().getDrawable(item.getShop() == 1 ? R.mipmap.ic_tmall : item.getShop() == 2 ? R.mipmap.ic_taobao : R.mipmap.ic_jd);
        // An image span draws with the drawable's bounds, so they are set to its natural size;
        // unset bounds would leave the icon with no size.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        spanString.setSpan(new CenterAlignImageSpan(d), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_name, spanString);
        helper.setText(R.id.tv_market_price, "￥" + item.getPrice());
        helper.setText(R.id.tv_fee, "预估收益" + item.getCommfee() + "元");
        helper.setText(R.id.tv_price, "￥" + item.getPriceAfterCoupons());
        helper.setText(R.id.tv_quan, item.getCoupon() + "元券");
        helper.setText(R.id.tv_sell, "已售" + item.getSales() + "件");
        ((TextView) helper.getView(R.id.tv_market_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

        // A zero coupon hides the coupon label, and the else is needed so that a recycled row
        // shows it again.
        if (item.getCoupon() == 0)
        {
            helper.setVisible(R.id.tv_quan,false);
        }else
        {
            helper.setVisible(R.id.tv_quan,true);
        }
        ImageView iv_video = helper.getView(R.id.video);

        // The thumbnail is looked up by the item's id string, and the image is cleared when none
        // is stored yet.
        if (thumbs.get(item.getTaobaoItemId())!=null){

            iv_video.setImageBitmap(thumbs.get(item.getTaobaoItemId()));
        } else {
            iv_video.setImageDrawable(null);
        }
        // The fee is shown only when a user is loaded and that user's role is not 4; with no user,
        // it is hidden.
        if (MyApplication.getInstance().userInfo != null && MyApplication.getInstance().userInfo.getRole() != 4)
        {
            helper.setVisible(R.id.tv_fee,true);
        }else
        {
            helper.setVisible(R.id.tv_fee,false);
        }
    }

}
