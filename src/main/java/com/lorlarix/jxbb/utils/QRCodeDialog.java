/*
 * Dialog that shows a remote image with close, WeChat friend, WeChat Moments and save buttons. Any
 * button but close starts a download of the same image through the API service, and the dialog
 * closes at once. When the response arrives, the body is saved to a file and added to the gallery.
 * It is then either reported as saved or passed to the WeChat share screen chosen by the button
 * id. A failed download or save shows a failure toast.
 */
package com.lorlarix.jxbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.view.activity.BaseActivity;

import java.io.File;

import okhttp3.ResponseBody;

public class QRCodeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private String pic;

    public QRCodeDialog(Context context,String pic) {
        super(context, R.style.dialog);
        mContext = context;
        this.pic=pic;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr);
        setCanceledOnTouchOutside(true);
        initView();
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    private void initView() {
        ImageView head=findViewById(R.id.iv_head);
        // Glide loads pic only for display; the share and save buttons fetch the same URL again
        // through the API.
        Glide.with(mContext).
                load(pic).
                into(head);

        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.tv_pyq).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Close skips the download, and every button dismisses right away, before the download
        // callbacks run.
        if(v.getId()!=R.id.iv_close){
            downloadImg(v.getId());
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    /**
     * 保存图片到相册并通知媒体库更新
     *
     */
    private void galleryAddPic(String picPath) {
        File file = new File(picPath);
        try {
            // insertImage copies the file into the MediaStore images table; an exception there is
            // printed, and the scan broadcast is still sent.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //更新媒体库
        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
    }



    public void downloadImg(final int id){
        // The final button id lets the callback, which runs after the dialog has closed, pick the
        // action.
        ServiceSubscriber<ResponseBody> service = new ServiceSubscriber<ResponseBody>(mContext) {
            @Override
            protected void onHandleSuccess(ResponseBody responseBody) {
                String result = WxShareUtil.saveMedia(responseBody,mContext, 2);
                // A null from saveMedia is treated as a failure and sent to onError with a null
                // throwable.
                if (result == null) {
                    onError(null);
                    return;
                }
                FileUtil.galleryAddPic(result);
                switch (id) {
                    case R.id.tv_download: {
                        // Saving runs both FileUtil.galleryAddPic and this class's own
                        // galleryAddPic, and the toast cast needs mContext to be a BaseActivity.
                        galleryAddPic(result);
                        ((BaseActivity)mContext).showToast("保存成功！");
                        break;
                    }
                    // Both share cases pass WeChat's package and an activity name, so only the
                    // target screen differs between friend and Moments.
                    case R.id.tv_wechat:
                        //分享给好友
                        WxShareUtil.shareImage(mContext, result, null,"com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                        break;
                    case R.id.tv_pyq:
                        //分享到朋友圈
                        WxShareUtil.shareImage(mContext,  result,null,"com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        break;
                    default:
                        break;
                }
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext,"分享失败",Toast.LENGTH_SHORT).show();
                dismiss();
            }
        };

        // The raw ResponseBody reaches the subscriber with the threading applied by
        // ServiceRxSchedulers.
        ApiRequest.getInstance().getService()
                .downLoadVideo(pic)
                .compose(ServiceRxSchedulers.<ResponseBody>compose(mContext))
                .subscribe(service);
    }
}
