/*
 * Binds each Order to an item_order row. It loads two images through Glide, prefixes amounts with
 * "￥", and sets the labelled dates, order number, status text and nickname. The title starts with
 * an icon for the order's shop, followed by the goods text. The adapter library calls convert for
 * every bound row, so every view is set again each time a recycled row is reused.
 */
package com.lorlarix.jxbb.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.Order;
import com.lorlarix.jxbb.widgets.CenterAlignImageSpan;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<Order, BaseViewHolder> {

    private Context context;

    public OrderAdapter(List data, Context context) {
        super(R.layout.item_order, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Order item) {
        // Giving Glide the application context ties the image requests to the application's
        // lifecycle rather than to that of the context passed to the constructor.
        Glide.with(context.getApplicationContext()).load(item.getPic())
                .into((ImageView) helper.getView(R.id.iv_head));
        Glide.with(context.getApplicationContext()).load(item.getAvatar())
                .into((ImageView) helper.getView(R.id.iv_user));
        helper.setText(R.id.tv_pay_amount, "￥" + item.getPayAmount());
        helper.setText(R.id.tv_get_amount, "￥" + item.getAmount());
        helper.setText(R.id.tv_order_date, "下单时间:" + item.getCreateTime());
        helper.setText(R.id.tv_pay_date, "结算时间:" + item.getSettleTime());
        helper.setText(R.id.tv_status, item.getValidtext());
        helper.setText(R.id.tv_order_num, "订单编号:" + item.getOrderNo());
        helper.setText(R.id.tv_user, item.getNickname());

        // the first character is replaced by the shop icon
        SpannableString valueSpanned = new SpannableString(item.getShop() + " " + item.getGoodsInfo());
        // Shop 1 picks the first icon and 2 the second; every other value, including 0 or a
        // negative number, gets the third.
        Drawable drawable = MyApplication.getInstance().getDrawable(item.getShop() == 1 ? R.mipmap.ic_tmall : (item.getShop() == 2 ? R.mipmap.ic_taobao : R.mipmap.ic_jd));
        // An ImageSpan's drawable draws nothing until it has bounds, and using its minimum width
        // and height keeps the icon at its intrinsic size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
        // Only index 0 is covered, the first digit of the shop number. For shop 2 the text is "2 "
        // plus the goods info, and the "2" is drawn as the icon with the space after it.
        valueSpanned.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.tv_title, valueSpanned);
    }
}
