/*
 * Makes a shareable poster bitmap in two phases. run fetches the goods picture on this worker
 * thread, then hands everything to the main looper, where the poster view is built, the picture is
 * placed in iv_head and the view is rendered to a bitmap. Each run posts exactly one callback,
 * onSuccess or onFailed, and both arrive on the main thread.
 */
package com.lorlarix.jxbb.jobs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.utils.PostUtil;

import java.io.InputStream;
import java.net.URL;

/**
 * 生成商品海报：在子线程下载商品主图，再在主线程用 PostUtil 生成海报 View 并转成图片，
 * 结果在主线程回调 PostMakeListener
 */
public class PostMakeThread extends Thread {

    public interface PostMakeListener {
        void onSuccess(Bitmap bitmap);

        void onFailed();
    }

    private Context context;
    private Transfer transfer;
    private GoodInfo goodInfo;
    private PostMakeListener listener;
    /**
     * Bound to the main looper so the posted callbacks run on the UI thread even though run
     * executes on this worker.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public PostMakeThread(Context context, Transfer transfer, GoodInfo goodInfo, PostMakeListener listener) {
        this.context = context;
        this.transfer = transfer;
        this.goodInfo = goodInfo;
        this.listener = listener;
    }

    @Override
    public void run() {
        // final so the success Runnable can capture it after the try block.
        final Bitmap pic;
        try {
            // A blocking network read; start() must be used so this does not run on the calling
            // thread.
            InputStream is = new URL(goodInfo.getPic()).openStream();
            pic = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread because it builds views; context must be an Activity or
                // this cast throws.
                View post = PostUtil.generatePostView((Activity) context, transfer, goodInfo);
                ((ImageView) post.findViewById(R.id.iv_head)).setImageBitmap(pic);
                listener.onSuccess(PostUtil.loadBitmapFromView(context, post));
            }
        });
    }
}
