/*
 * Shows one product's details and routes the user to buying or sharing it. Product data comes from
 * the launching intent's "product" extra. When that extra is absent, it comes from a request keyed
 * by the "sku" and "shop" extras. Both paths fill the views through setGoodInfo. When videos
 * exist, both also build a horizontal video list whose thumbnails are fetched on a worker thread
 * and redrawn through the handler. Buying and sharing need a Transfer: the first tap requests it
 * and records which action to resume, and later taps reuse the cached one.
 */
package com.lorlarix.jxbb.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.umeng.analytics.MobclickAgent;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.VideoAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.utils.DateUtil;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.utils.TBAuthDialog;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.lorlarix.jxbb.widgets.CenterAlignImageSpan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情页
 */

public class GoodDetailActivity extends BaseActivity {

    @BindView(R.id.header)
    View header;
    @BindView(R.id.sv)
    NestedScrollView sv;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.tv_buy)
    TextView buyTv;
    @BindView(R.id.tv_share_post)
    TextView postTv;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_price)
    TextView priceTv;
    @BindView(R.id.tv_market_price)
    TextView marketPriceTv;
    @BindView(R.id.tv_quan)
    TextView quanTv;
    @BindView(R.id.tv_introduce)
    TextView introduceTv;
    @BindView(R.id.tv_sales)
    TextView salesTv;
    @BindView(R.id.tv_time)
    TextView timeTv;
    @BindView(R.id.tv_commfee)
    TextView commfeeTv;
    @BindView(R.id.tv_discount)
    TextView discountTv;
    @BindView(R.id.iv_arrow)
    ImageView arrowIv;
    @BindView(R.id.ll_video)
    View videoV;
    @BindView(R.id.rl_v)
    View videoRl;
    @BindView(R.id.vv)
    VideoView videoView;
    @BindView(R.id.rv_video)
    RecyclerView videoRv;

    /**
     * Bold black label placed in front of the product's introduction; both are parsed together as
     * HTML in setGoodInfo.
     */
    String introduceLabel = "<font color=\"" + "#000000" + "\"><b>推荐理由</b></font>";
    /**
     * Measured once in setHeader; the divisor that turns scroll distance into header opacity.
     */
    private int headerHeight;
    private GoodInfo goodInfo;
    /**
     * Product id from the "sku" extra, sent with the detail request, the transfer request and the
     * analytics event, and appended to the description page URL.
     */
    String sku = "";
    /**
     * Whether the description web view is expanded; flipped by openDetail.
     */
    private boolean isOpen;
    /**
     * Cached result of the transfer request; while it is null, buy and share taps request it
     * first.
     */
    private Transfer transfer;
    /**
     * Sent with the transfer request: 1 when the product has a picture list, otherwise 2.
     */
    private int type = 2;
    /**
     * Shop code, 3 when the intent lacks it, and replaced by the product's own shop in
     * setGoodInfo; 3 sends purchases through the Kepler SDK, any other value through AlibcTrade.
     */
    private int shop = 3;
    private boolean userTrigger = false; //用户是否触发过获取转链请求
    private int triggerType;    //用户是点击分享还是购买
    /**
     * Video thumbnails keyed by video URL, filled on the worker thread in getThumbs; a failed
     * frame grab leaves a null value or no entry.
     */
    private Map<String, Bitmap> thumbs = new HashMap<>();
    private VideoAdapter videoAdapter;


    /**
     * Created during construction on the main thread, so it runs on that thread's looper;
     * getThumbs posts to it so the adapter refresh happens on the UI thread. The message code is
     * not read.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            videoAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getContentViewId() {
        return R.layout.activity_good_detail;
    }

    /**
     * The view setup runs before product data is known, so the share label and commission
     * visibility are ready first; setHeader runs last whichever source supplies the product.
     */
    @Override
    public void init() {
        setTitle("商品详情");
        sku = getIntent().getStringExtra("sku");
        shop = getIntent().getIntExtra("shop",3);
        setView();
        // A product passed in by the caller skips the network request; otherwise getDetail fetches
        // it by sku and shop.
        goodInfo = (GoodInfo) getIntent().getSerializableExtra("product");
        if (goodInfo != null) {
            if (goodInfo.getPicList() != null) {
                type = 1;
            } else {
                type = 2;
            }
            // The video list, its thumbnails and the video section appear only when at least one
            // video URL exists.
            if (goodInfo.getVideoList() != null && goodInfo.getVideoList().size() > 0) {
                initRv();
                getThumbs();
                videoV.setVisibility(View.VISIBLE);
            } else {
                videoV.setVisibility(View.GONE);
            }
            setGoodInfo(goodInfo);
        } else {
            getDetail();
        }


        setHeader();
    }

    /**
     * Fetches the product and applies it with the same steps as init's intent branch; a null
     * payload leaves the page unfilled, and an error shows a toast and calls complete().
     */
    private void getDetail() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<GoodInfo>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<GoodInfo> result) {
                goodInfo = result.getData();
                if (goodInfo != null) {
                    if (goodInfo.getPicList() != null) {
                        type = 1;
                    } else {
                        type = 2;
                    }
                    if (goodInfo.getVideoList() != null && goodInfo.getVideoList().size() > 0) {
                        initRv();
                        getThumbs();
                        videoV.setVisibility(View.VISIBLE);
                    } else {
                        videoV.setVisibility(View.GONE);
                    }
                    setGoodInfo(goodInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("数据错误");
                complete();
            }
        };
        ApiRequest.getInstance().getService()
                .getCustomItem(sku,shop)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * Grabs one frame per video URL off the main thread, since MediaMetadataRetriever reads the
     * stream over the network. Each URL's exception is swallowed so later videos still get
     * thumbnails. When the loop ends, the whole map goes to the adapter and the handler triggers a
     * redraw.
     */
    private void getThumbs() {
        new Thread(new Runnable() {
            @Override
            public void run() { //在子线程中加载网络视频缩略图
                for (String url : goodInfo.getVideoList()) {
                    // the page has been left: fetch no more, and let the activity go
                    if (isDestroyed()) {
                        return;
                    }
                    try {
                        Bitmap bitmap = getNetVideoBitmap(url);
                        thumbs.put(url, bitmap);
                    } catch (Exception e) {
                    }
                }
                // Reached only when the loop finishes without the page being destroyed; the
                // adapter receives the map even if some entries are null.
                videoAdapter.setThumbs(thumbs);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Horizontal list of video URLs; tapping one reveals the overlay and streams that URL in the
     * VideoView with playback controls.
     */
    private void initRv() {
        videoRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        videoAdapter = new VideoAdapter(this, goodInfo.getVideoList());
        videoRv.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                videoRl.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.VISIBLE);
                //播放网络视频
                Uri uri = Uri.parse((String) adapter.getItem(position));
                videoView.setMediaController(new MediaController(context));
                // Places the video surface above the window so the scroll content does not cover
                // it.
                videoView.setZOrderOnTop(true);
                videoView.setVideoURI(uri);
                videoView.start();
            }
        });
    }


    /**
     * Measures the header with unspecified constraints to get its natural height, starts it fully
     * transparent, then fades it in with scrolling. With a 150 px header, scrollY 75 gives alpha
     * 0.5 and scrollY 150 gives 1.
     */
    private void setHeader() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        header.measure(w, h);
        headerHeight = header.getMeasuredHeight();

        header.setAlpha(0);

        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                header.setAlpha((float) scrollY / headerHeight);
            }
        });
    }

    private void setView() {
        // Logged-out users and role 4 get the plain share label and no commission line; every
        // other role gets the earning label and the estimated commission.
        if (MyApplication.getInstance().userInfo != null) {
            if (MyApplication.getInstance().userInfo.getRole() == 4) {
                postTv.setText("分享");
                commfeeTv.setVisibility(View.GONE);
            } else {
                postTv.setText("分享赚");
                commfeeTv.setVisibility(View.VISIBLE);
            }
        } else {
            postTv.setText("分享");
            commfeeTv.setVisibility(View.GONE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                sslErrorHandler.cancel();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //返回true，拦截页面内的跳转
                return true;
            }
        });

        //缩放操作
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //支持内容重新布局
        // Mixed content mode exists only from API 21; compatibility mode lets the https page load
        // some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        complete();
    }

    /**
     * 获取转链
     */
    private void getGoodsTransfer() {
        // loading() is paired with complete(), which runs after every success response and on
        // error.
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<Transfer>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<Transfer> result) {
                // Code "200" with data caches the transfer, and the pending action runs only when
                // a tap started the request. Code "201" shows TBAuthDialog, again only for a tap.
                // Any other code just calls complete().
                if (result.getCode().equals("200")) {
                    if (result.getData() != null) {
                        transfer = result.getData();
                        if (userTrigger) { //用户点击过
                            // triggerType 1 resumes a purchase and 2 resumes sharing, matching the
                            // values set by rightBuy and sharePost.
                            if (triggerType == 1) { //购买
                                if (shop == 3) { //京东去链接
                                    goJD(transfer.getUrl());
                                } else { //天猫、淘宝去链接
                                    goTaoBao(transfer.getUrl());
                                }

                            } else if (triggerType == 2) { //分享
                                if (transfer != null) {
                                    initPermission();
                                } else {
                                    showToast("数据错误，分享失败");
                                }
                            }
                        }

                    }
                } else if (result.getCode().equals("201")) {
                    if (userTrigger) {
                        TBAuthDialog dialog = new TBAuthDialog(GoodDetailActivity.this);
                        dialog.show();
                    }

                }

                complete();
            }

            @Override
            public void onError(Throwable e) {
                showToast("操作失败");
                e.printStackTrace();
                complete();
            }
        };
        ApiRequest.getInstance().getService()
                .transfer(shop,type,sku)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }


    /**
     * Opens the transfer URL in the Kepler SDK's web view page with default attach parameters; any
     * exception is printed and the user stays on this page.
     */
    private void goJD(String url) {
        try {
            KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
            KeplerApiManager.getWebViewService().openJDUrlWebViewPage(
                    url,
                    keplerAttachParameter
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every product view. shop is overwritten here, so later purchase routing follows the
     * product rather than the intent extra.
     */
    private void setGoodInfo(GoodInfo goodInfo) {
        if (goodInfo == null)
            return;
        if (StringUtils.isNotEmpty(goodInfo.getPic())) {
            // Every "https" in the picture URL becomes "http" before loading; an empty picture URL
            // loads nothing.
            Glide.with(context)
                    .load(goodInfo.getPic().replace("https", "http"))
                    .placeholder(R.mipmap.ic_good_default)
                    .into(headIv);
        }


        // The text begins with the shop number and a space, and the span covers only the first
        // character. For shop 2 and title "Mug", "2 Mug" shows the ic_taobao icon in place of "2",
        // followed by " Mug".
        SpannableString spanableInfo = new SpannableString(goodInfo.getShop() + " " + goodInfo.getTitle());
        // Shop 1 maps to ic_tmall, 2 to ic_taobao, and anything else to ic_jd; the bounds are set
        // to the drawable's minimum size before it goes into the span.
        Drawable drawable = MyApplication.getInstance().getDrawable(goodInfo.getShop() == 1 ? R.mipmap.ic_tmall : goodInfo.getShop() == 2 ? R.mipmap.ic_taobao : R.mipmap.ic_jd);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        CenterAlignImageSpan span = new CenterAlignImageSpan(drawable);
        spanableInfo.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        shop = goodInfo.getShop();

        nameTv.setText(spanableInfo);
        commfeeTv.setText("(预估收益" + goodInfo.getCommfee() + "元)");
        priceTv.setText(goodInfo.getPriceAfterCoupons() + "");
        marketPriceTv.setText("￥" + goodInfo.getPrice());
        marketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        quanTv.setText(goodInfo.getCoupon() + ""); //优惠券
        introduceTv.setText(Html.fromHtml(introduceLabel + goodInfo.getIntroduce()));
        salesTv.setText("已售" + goodInfo.getSales() + "件");
        // The description page is addressed by sku; openDetail shows or hides this web view.
        webView.loadUrl("https://mdetail.tmall.com/templates/pages/desc?id=" + sku);
        //失效时间
        long endTime;
        // A zero coupon start or end time falls back to the current time, so the range always
        // shows two dates.
        if (goodInfo.getQuanExpiredTime() != 0) {
            endTime = goodInfo.getQuanExpiredTime();
        } else {
            endTime = System.currentTimeMillis();
        }
        //开始时间
        long beginTime;
        if (goodInfo.getQuanBeginTime() != 0) {
            beginTime = goodInfo.getQuanBeginTime();
        } else {
            beginTime = System.currentTimeMillis();
        }
        timeTv.setText(DateUtil.timeStampToTime(beginTime) + "-" + DateUtil.timeStampToTime(endTime));

        // Logged-in users whose level is not 1 see coupon plus commission to two decimals, so
        // coupon 10 and commission 2.5 give "12.50". Everyone else sees the coupon alone,
        // unformatted.
        if (MyApplication.getInstance().userInfo != null && MyApplication.getInstance().userInfo.getLevel() != 1) {
            DecimalFormat df = new DecimalFormat("#.00");
            discountTv.setText("(预估省" + df.format(goodInfo.getCoupon() + goodInfo.getCommfee()) + "元)");
        } else {
            discountTv.setText("(预估省" + goodInfo.getCoupon() + "元)");
        }
    }


    /**
     * Logged-out users go to LoginActivity. Without a cached transfer, the tap is recorded as a
     * share and the request resumes it on success. With a transfer, the permission check runs at
     * once.
     */
    @OnClick(R.id.ll_share)
    public void sharePost() {
        if (MyApplication.getInstance().userInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (transfer == null) {
                userTrigger = true;
                triggerType = 2;
                getGoodsTransfer();
            } else {
                initPermission();
            }
        }

    }

    /**
     * Same flow as sharePost but recorded as a purchase; a cached transfer opens at once through
     * the Kepler SDK for shop 3, or through AlibcTrade otherwise.
     */
    @OnClick({R.id.ll_buy, R.id.tv_pick})
    public void rightBuy() {
        if (MyApplication.getInstance().userInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            if (transfer == null) {
                userTrigger = true;
                triggerType = 1;
                getGoodsTransfer();
            } else {
                if (shop == 3) { //京东去链接
                    goJD(transfer.getUrl());
                } else {
                    goTaoBao(transfer.getUrl());
                }
            }

        }
    }

    /**
     * Logs an "event_product_buy" analytics event with title and sku, then opens the URL through
     * AlibcTrade with OpenType.Auto and AlibcNativeFailModeJumpH5 as the native-failure mode.
     * goodInfo must be set, since its title is read.
     */
    private void goTaoBao(String url) {
        //友盟统计
        Map<String,Object> map = new HashMap<>();
        map.put("name",goodInfo.getTitle());
        map.put("sku",sku);
        MobclickAgent.onEventObject(this,"event_product_buy",map);

        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Auto);
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        AlibcTrade.openByUrl((Activity) context, "", url, null, new WebViewClient(), new WebChromeClient(), showParams,null, null, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Clears any pending buy or share so a later transfer response launches nothing, then
     * reapplies the role-dependent views.
     */
    @Override
    public void onRefresh() {
        userTrigger = false;
        triggerType = 0;
        setView();
    }

    /**
     * Shows or hides the description web view and swaps the arrow icon: arrow_down while open,
     * arrow while closed.
     */
    @OnClick(R.id.rl_detail)
    public void openDetail() {
        if (isOpen) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
        isOpen = !isOpen;
        arrowIv.setImageDrawable(getResources().getDrawable(isOpen ? R.mipmap.arrow_down : R.mipmap.arrow));

    }

    /**
     * Both storage permissions must be granted before ShareActivity opens.
     */
    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    List<String> mPermissionList = new ArrayList<>();

    /**
     * 权限申请
     */
    private final int mRequestCode = 100;

    /**
     * Collects the permissions not yet granted. If any are missing, it requests the full array,
     * not just the missing ones. Otherwise it opens ShareActivity with the transfer and product as
     * extras.
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限

        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限
            }
        }

        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            Intent intent = new Intent(this,ShareActivity.class);
            intent.putExtra("transfer",transfer);
            intent.putExtra("product",goodInfo);
            startActivity(intent);
        }
    }

    /**
     * Handles only results for request code 100. A single denial shows a toast; otherwise
     * ShareActivity opens with the same extras as initPermission. An empty result array counts as
     * no denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有没有被允许的权限
            if (hasPermissionDismiss) {
                showToast("请允许权限，否则无法使用功能");
            } else {
                Intent intent = new Intent(this,ShareActivity.class);
                intent.putExtra("transfer",transfer);
                intent.putExtra("product",goodInfo);
                startActivity(intent);
            }
        }

    }

    /**
     * 获取网络视频的一帧图片
     * @param videoUrl 视频地址
     * @return 帧图片，失败时为 null
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        // Passes an empty header map; release runs in finally, so the retriever is freed even when
        // setDataSource throws.
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl, new HashMap<String, String>());
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Back while the video is showing closes the video overlay and consumes the event; otherwise
     * the default back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && videoView.isShown()) {
            videoView.setVisibility(View.GONE);
            videoRl.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
