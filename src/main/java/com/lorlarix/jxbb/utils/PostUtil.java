/*
 * Builds poster views off-screen and turns them into bitmaps. The product poster fills in a
 * shop-icon title, prices, the coupon and a QR code of the short link, and the personal poster
 * shows a QR image decoded from raw bytes. loadBitmapFromView then measures, lays out and draws
 * such a view into a bitmap. The views are inflated with no parent, so they get a size only from
 * that manual measure and layout.
 */
package com.lorlarix.jxbb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.widgets.CenterAlignImageSpan;

import java.util.Hashtable;

public class PostUtil {
    public static View generatePostView(Activity context, Transfer transfer, GoodInfo model){
        View v=context.getLayoutInflater().inflate(R.layout.post_view,null);
        TextView name=v.findViewById(R.id.tv_name);
        TextView price=v.findViewById(R.id.tv_price);
        TextView marketPrice=v.findViewById(R.id.tv_market_price);

        TextView quan=v.findViewById(R.id.tv_quan);
        ImageView qr=v.findViewById(R.id.iv_qrcode);
        ImageView head=v.findViewById(R.id.iv_head);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)head.getLayoutParams();
        // The head image area is made as tall as the window is wide.
        params.height= DensityUtil.getWindowWidth(context);
        head.setLayoutParams(params);

        //设置商品名称
        SpannableString spannableString = new SpannableString(model.getShop()+" "+model.getTitle());
        // The text starts with the shop code and a space, and the span below draws the shop icon
        // over the first character; shop 1 picks the Tmall icon, 2 the Taobao icon and any other
        // value the JD icon.
        Drawable drawable= MyApplication.getInstance().getDrawable(model.getShop()==1?R.mipmap.ic_tmall:model.getShop()==2?R.mipmap.ic_taobao:R.mipmap.ic_jd);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  //设置边界
        // The range [0, 1) covers one character, so for shop code 1 the text shows as icon, space,
        // title.
        spannableString.setSpan(new CenterAlignImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        name.setText(spannableString);

        price.setText("￥"+model.getPriceAfterCoupons());
        marketPrice.setText("￥"+model.getPrice());
        quan.setText(model.getCoupon()+"元券");

        // setFlags replaces all paint flags, so anti-aliasing is set again alongside the
        // strike-through.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线

        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) qr.getLayoutParams();
        // The QR size is read from iv_qrcode's layout params; an empty short URL makes
        // createQRImage return null and the view stays blank.
        qr.setImageBitmap(createQRImage(transfer.getShorturl(),layoutParams.width,layoutParams.height));

        return v;
    }


    /**
     * @describe 生成个人海报
     */
    public static View generatePostView(Activity context, String url, byte[] bytes){
        View v=context.getLayoutInflater().inflate(R.layout.post_view_person,null);
        ImageView qrcode=v.findViewById(R.id.iv_qrcode);
        // decodeByteArray returns null for bytes it cannot decode, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        qrcode.setImageBitmap(bitmap);

        return v;
    }



    /**
     * @describe 生成二维码
     */
    public static Bitmap createQRImage(String url, final int w,final int h){
        try {
            if(url==null||"".equals(url)||url.length()<1)
                return null;
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // The utf-8 hint lets non-ASCII text be encoded, and the matrix is scaled to w by h.
            BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, w, h, hst);
            // Row-major buffer: with w = 200, module (x=3, y=1) lands at index 1*200+3 = 203.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = Color.BLACK;
                    } else {
                        pixels[y * w + x] = Color.WHITE;
                    }
                }
            }
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmp.setPixels(pixels, 0, w, 0, 0, w, h);
            return bmp;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将View保存成图片
     */
    public static Bitmap loadBitmapFromView(Context ct,View v) {
        // 获取窗口的宽高
        v.layout(0, 0, DensityUtil.getWindowWidth(ct), 10000);
        // Width is forced to the window width, and height may grow up to 10000 px, which caps a
        // taller poster.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.getWindowWidth(ct),
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);

        // 通知view组件绘制
        v.measure(widthSpec, heightSpec);
        // The second layout uses the measured size, replacing the provisional 10000-tall layout
        // above.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        // 把一个view转换成图片
        Bitmap cachebmp = Bitmap.createBitmap(v.getMeasuredWidth(),
                v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cachebmp);
        v.draw(canvas);
        return cachebmp;
    }
}
