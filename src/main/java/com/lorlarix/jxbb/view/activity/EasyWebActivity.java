/*
 * Shows the page passed in the "url" extra inside a WebView and exposes an "App" bridge that the
 * page can call. Through it the page can share an image, open login, open a shop link, read the
 * user token, show authorization and open a product detail. MyWebClient records the current page
 * URL, and gettoken compares it with the opening URL. A share request stores the image URL and
 * type in fields, then runs on the main thread through the permission check to shareImage, either
 * directly or after onRequestPermissionsResult. The back key steps through web history before
 * closing the screen.
 */
package com.lorlarix.jxbb.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.utils.FileUtil;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.utils.TBAuthDialog;
import com.lorlarix.jxbb.utils.WxShareUtil;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以退出的webview
 */
public class EasyWebActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView wv;
    @BindView(R.id.tv_option)
    TextView optionTv;

    /**
     * The address from the launching intent, reused by the refresh button and as the reference
     * origin for gettoken.
     */
    private String url;
    /**
     * Written by the bridge before the share flow starts and read by shareImage, possibly only
     * after the permission dialog returns.
     */
    private String imageUrl;
    /** The page now loading or shown, set by the web client; the bridge runs on its own thread. */
    private volatile String pageUrl;
    /**
     * Matched in onRequestPermissionsResult, so only the answer to this screen's own request
     * triggers a share.
     */
    private final int mRequestCode = 100;
    /**
     * Share type from the page: 1 selects the first share activity in shareImage, and any other
     * value selects the second.
     */
    private int type = 1;

    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Rebuilt on each check; only its size decides whether a request is made.
     */
    List<String> mPermissionList = new ArrayList<>();

    @Override
    public void init() {
        // JavaScript must be on for the page to reach the bridge at all; DOM storage lets pages
        // use local storage.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebViewClient(new MyWebClient());
        wv.setWebChromeClient(new MyChromeClient());
        // Registered before the first load, so the initial page can already call window.App
        // methods.
        wv.addJavascriptInterface(new JavaScriptObject(this), "App");

        url = getIntent().getStringExtra("url");
        wv.loadUrl(url);

        optionTv.setText("刷新");
    }

    /**
     * Only methods marked JavascriptInterface are callable from the page, and they run on a
     * WebView background thread rather than the main thread.
     */
    public class JavaScriptObject {
        Context mContxt;

        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        @JavascriptInterface
        public void appshare(String link, String imgUrl, int shareType) {
            // Both fields are written before the work is posted, so the main-thread runnable reads
            // this call's values.
            imageUrl = imgUrl;
            type = shareType;
            // the bridge runs on its own thread; Glide and the permission request need the main one
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Android6.0权限处理
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //初始化权限
                        initPermission();
                    } else {
                        shareImage();
                    }
                }
            });
        }

        @JavascriptInterface
        public void applogin() {
            // Opens the login screen on top of this one, with the web page still loaded beneath
            // it.
            Intent intent = new Intent(EasyWebActivity.this, LoginActivity.class);
            startActivity(intent);
        }

        /**
         * 获取淘宝链接,去淘宝
         *
         * @param url
         */
        @JavascriptInterface
        public void gototb(String url) {
            // Hands the link to goTaoBao, which opens it through the trade SDK.
            goTaoBao(url);
        }

        @JavascriptInterface
        public String gettoken() {
            // only a page of the origin that the app opened gets the token, not one navigated to
            if (pageUrl == null || !origin(pageUrl).equals(origin(url))) {
                return "";
            }
            // Strips the "Bearer " prefix so the page gets the bare token; a stored value without
            // that prefix passes through unchanged.
            return SPUtils.getUserToken(context).replace("Bearer ", "");
        }

        @JavascriptInterface
        public void authorize() {
            // The dialog is a UI element, so it is created and shown on the main thread instead of
            // the bridge thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TBAuthDialog dialog = new TBAuthDialog(EasyWebActivity.this);
                    dialog.show();
                }
            });
        }

        @JavascriptInterface
        public void product(String json) {
            // An empty payload is ignored. Otherwise fastjson maps it onto GoodInfo, and the item
            // id is passed both alone as "sku" and inside the whole object as "product".
            if (StringUtils.isNotEmpty(json)) {
                GoodInfo info = JSON.parseObject(json, GoodInfo.class);
                Intent intent = new Intent(EasyWebActivity.this, GoodDetailActivity.class);
                intent.putExtra("sku", info.getTaobaoItemId());
                intent.putExtra("product", info);
                startActivity(intent);
            }
        }
    }

    /**
     * Reduces a link to scheme plus authority, so paths and queries do not matter. Two https pages
     * on host:8080 match whatever their paths are, while the same host on port 8443 does not.
     */
    private static String origin(String link) {
        Uri uri = Uri.parse(link);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    private void shareImage() {
        // Loading with the application context means the request is not cancelled with this
        // activity's lifecycle.
        Glide.with(context.getApplicationContext()).load(imageUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is written to a file under the app directory because the share call
                // takes a file name, not a bitmap.
                String filename = FileUtil.saveBitmap(bitmap, FileUtil.getAppDir(EasyWebActivity.this) + "/files/Pictures/");
                // The target package is fixed, and type, as set by appshare, picks which of the
                // two activities receives the image.
                WxShareUtil.shareImage(EasyWebActivity.this, filename, null,
                        "com.tencent.mm",
                        type == 1 ? "com.tencent.mm.ui.tools.ShareImgUI"
                                : "com.tencent.mm.ui.tools.ShareToTimeLineUI");// type 1好友 2朋友圈
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // 图片加载失败
                showToast("分享失败");
            }
        });
    }

    /**
     * 权限处理
     */
    private void initPermission() {
        // Cleared first so entries from an earlier share request are not counted again.
        mPermissionList.clear();//清空已经允许的没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // The answer arrives in onRequestPermissionsResult, which continues the share; when
            // everything is already granted, the share starts at once.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            shareImage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history, and the screen closes only when there is no page to
        // return to.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.tv_option)
    public void refresh() {
        // Reloads the opening address, not the current page, so after navigating away it returns
        // to the start page.
        wv.loadUrl(url);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean hasPermissionDismiss = false;//有权限没有通过
        // A single denied permission blocks the share; the share goes ahead only when no result is
        // denied.
        if (mRequestCode == requestCode) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showToast("请允许权限，否则无法使用功能");
            } else {
                //全部权限通过，分享图片
                shareImage();
            }
        }
    }

    public class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView instead of being handed elsewhere, and
            // returning true stops the default handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Recorded at each page start, so gettoken checks the page now loading against the
            // origin of url.
            pageUrl = url;
            loading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished load replaces the screen title with the page's own title.
            setTitle(view.getTitle());
            complete();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the failed load and ends the loading indicator so it does not stay on screen.
            wv.stopLoading();
            complete();
        }
    }

    public class MyChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * 去淘宝app
     *
     * @param url
     */
    private void goTaoBao(String url) {
        AlibcShowParams params = new AlibcShowParams();
        params.setOpenType(OpenType.Auto);// AUTO 优先打开Native，拉起失败再打开H5
        //fail为拉起失败策略
        params.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);

        // The cast requires the inherited context to be an Activity; the trade callbacks take no
        // action on success or failure.
        AlibcTrade.openByUrl((Activity) context,
                "", url, null,
                new WebViewClient(), new WebChromeClient(), params, null,
                null, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {
                        //交易成功回调
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        //失败
                    }
                });
    }
}
