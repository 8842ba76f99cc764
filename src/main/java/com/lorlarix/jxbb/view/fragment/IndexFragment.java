/*
 * Builds the home screen: a vertical list of goods whose header holds a large banner, a small
 * banner, a four-column grid of labels and two shop tabs. init registers on the event bus, builds
 * the header, then the list, and then fires independent requests whose callbacks fill the shared
 * lists and adapters. Goods are paged by the pn counter, and each page starts a background thread
 * that pulls a frame from each item's first video into a shared map and then posts to a
 * main-thread handler to redraw. Banner and label taps all go through activityJump, which picks a
 * native screen, a web page or a mini program by page type.
 */
package com.lorlarix.jxbb.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.GoodsAdapter;
import com.lorlarix.jxbb.adapter.LabelAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.Label;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.DensityUtil;
import com.lorlarix.jxbb.utils.GlideImageLoader;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.activity.ConvertActivity;
import com.lorlarix.jxbb.view.activity.EasyWebActivity;
import com.lorlarix.jxbb.view.activity.GoodDetailActivity;
import com.lorlarix.jxbb.view.activity.GoodsListActivity;
import com.lorlarix.jxbb.view.activity.MessageActivity;
import com.lorlarix.jxbb.view.activity.SearchActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description 首页
 */
public class IndexFragment extends BaseFragment {
    @Override
    public String getTitle() {
        return null;
    }

    @BindView(R.id.rv_index)
    RecyclerView indexRv;
    LabelAdapter tabAdapter;
    RecyclerView tabRv;
    GoodsAdapter adapter;

    /**
     * Both banners live in the inflated header, not in the fragment layout, so initHeader finds
     * them by hand rather than through binding.
     */
    private Banner banner, smallBanner;
    private View header;
    List<Label> tabs = new ArrayList<>();
    List<GoodInfo> goods = new ArrayList<>();
    /**
     * Kept beside the banners so that a tap at index i maps back to the same entry whose picture
     * was shown at i.
     */
    List<com.lorlarix.jxbb.entity.Banner> banners, smallBanners;
    View tmRl, jdRl;
    // written by the thumbnail threads while the rows read it
    private Map<String, Bitmap> thumbs = new ConcurrentHashMap<>();
    /**
     * The next page to request. It starts at 1, grows by one for each non-empty page, and is reset
     * to 1 by refresh and by login or logout events.
     */
    private int pn = 1;
    private String shop = "1";
    @BindView(R.id.tv_transfer)
    TextView transferTv;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_index;
    }

    /**
     * The order matters: initHeader creates the header and the label adapter, initRv adds that
     * header to the list, and only then can the request callbacks started in initData write into
     * the adapters.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        initHeader();
        initRv();
        initData();
    }

    /**
     * Scrolling near the end asks getGood for the page held in pn. A tap opens the detail screen
     * with the item's id, the whole item and a type of 1.
     */
    private void initRv() {
        indexRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new GoodsAdapter(context, goods);
        adapter.addHeaderView(header);
        indexRv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getGood();
            }
        }, indexRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, GoodDetailActivity.class);
                GoodsAdapter goodsAdapter = (GoodsAdapter) adapter;
                intent.putExtra("sku", goodsAdapter.getItem(position).getTaobaoItemId());
                intent.putExtra("product", goodsAdapter.getItem(position));
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        setTransfer();
        getLabels();
        getBanners();
        getSmallBanners();
        getGood();
        userInfo();
    }

    /**
     * Shows the transfer entry only for a logged-in user whose role is not 4. INVISIBLE rather
     * than GONE keeps the entry's space in the layout.
     */
    private void setTransfer() {
        if (MyApplication.getInstance().userInfo != null &&
                MyApplication.getInstance().userInfo.getRole() != 4)
            transferTv.setVisibility(View.VISIBLE);
        else transferTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Acts only on a code of "200". The data is turned back into JSON, parsed into UserInfo,
     * stored in the application and in preferences, and announced with "updaterole" so that
     * onMessages re-runs setTransfer. Other codes and all errors leave the cached user as it was.
     */
    private void userInfo() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData>(context) {
            @Override
            protected void onHandleSuccess(ResultData result) {
                if (result.getCode().equals("200")) {
                    Gson gson = new Gson();
                    UserInfo info = gson.fromJson(gson.toJson(result.getData()), UserInfo.class);
                    MyApplication.getInstance().userInfo = info;
                    SPUtils.setUserInfo(context, JSON.toJSONString(info));
                    EventBus.getDefault().post("updaterole");
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        ApiRequest.getInstance()
                .getService()
                .userinfo()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }


    /**
     * Works the same way as getBanners but fills the small banner, and the request differs only in
     * its second argument. A null list leaves the small banner untouched.
     */
    private void getSmallBanners() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<com.lorlarix.jxbb.entity.Banner>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<com.lorlarix.jxbb.entity.Banner>> result) {
                if (result.getData() == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (com.lorlarix.jxbb.entity.Banner info : result.getData()) {
                    list.add(info.getPic());
                }
                smallBanners = result.getData();
                smallBanner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        ApiRequest.getInstance()
                .getService()
                .getBanners(1, 2, 2)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }


    /**
     * Collects each entry's picture in order, so image index and list index match for the click
     * handler, then starts the banner with Glide as its image loader. A null data list keeps the
     * old images and the old list.
     */
    private void getBanners() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<com.lorlarix.jxbb.entity.Banner>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<com.lorlarix.jxbb.entity.Banner>> result) {
                if (result.getData() == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                for (com.lorlarix.jxbb.entity.Banner info : result.getData()) {
                    list.add(info.getPic());
                }
                banners = result.getData();
                banner.setImages(list)
                        .setImageLoader(new GlideImageLoader())
                        .start();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };

        ApiRequest.getInstance()
                .getService()
                .getBanners(1, 1, 2)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * Replaces the grid contents with the server list. The label adapter must already exist, which
     * initHeader guarantees through setTab.
     */
    public void getLabels() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<Label>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<Label>> result) {
                tabAdapter.setNewData(result.getData());
            }

            @Override
            public void onError(Throwable e) {
            }
        };

        ApiRequest.getInstance()
                .getService()
                .getLabel(2)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }


    /**
     * The header is inflated without a parent and later handed to the goods adapter. The large
     * banner's height is 300/710 of the window width: a 1080 pixel window gives 1080 * 300 / 710 =
     * 456 after integer division.
     */
    private void initHeader() {
        header = LayoutInflater.from(context).inflate(R.layout.header_index, null);
        tabRv = header.findViewById(R.id.rv_index_tab);
        tabRv.setFocusable(false);
        banner = header.findViewById(R.id.banner);
        int width = DensityUtil.getWindowWidth(context);
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) banner.getLayoutParams());
        params.height = width * 300 / 710;
        banner.setLayoutParams(params);
        smallBanner = header.findViewById(R.id.banner_small);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                com.lorlarix.jxbb.entity.Banner banner = banners.get(position);
                activityJump(banner.getPath(), banner.getPagetype());
            }
        });
        smallBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                com.lorlarix.jxbb.entity.Banner banner = smallBanners.get(position);
                activityJump(banner.getPath(), banner.getPagetype());
            }
        });

        tmRl = header.findViewById(R.id.rl_tm);
        jdRl = header.findViewById(R.id.rl_jd);
        // tmRl starts in the selected state, and nothing in this class changes that later.
        tmRl.setSelected(true);
        setTab();
    }

    private void setTab() {
        tabRv.setLayoutManager(new GridLayoutManager(context, 4));
        tabAdapter = new LabelAdapter(context, tabs);
        tabRv.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Label labelinfo = (Label) adapter.getItem(position);
                activityJump(labelinfo.getUrl(), labelinfo.getPagetype());
            }
        });
    }

    /**
     * Requests page pn for the shop value. On the first page the shared list is cleared before any
     * data is added. An empty or null page ends load-more. A non-empty page starts thumbnail
     * extraction, increments pn and appends its items. Both branches then finish the load-more
     * state and call complete() to pair the earlier loading(), and an error also calls complete().
     */
    private void getGood() {
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<PageData<GoodInfo>>>(context) {

            @Override
            protected void onHandleSuccess(ResultData<PageData<GoodInfo>> result) {
                if (pn == 1) {
                    goods.clear();
                    adapter.setNewData(goods);
                }
                if (result.getData().getList() == null || result.getData().getList().size() <= 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    getVideoTumbs(result.getData().getList());
                    pn++;
                    adapter.addData(result.getData().getList());
                }
                adapter.loadMoreComplete();
                complete();

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                complete();
            }
        };

        ApiRequest.getInstance()
                .getService()
                .getCustomItemList(pn, shop)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    //NOTE:Handler就在主线程中创建。
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Runs off the main thread so slow network reads do not block the UI. Each item's id maps to a
     * frame of its first video. An item with no videos, or one whose frame comes back null
     * (ConcurrentHashMap refuses null values), throws and is skipped without an entry. When the
     * whole page is done, the map goes to the adapter and an empty message makes the handler
     * redraw the list on the main thread. Entries from earlier pages and refreshes stay in the
     * map.
     */
    private void getVideoTumbs(final List<GoodInfo> goods) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (GoodInfo info : goods) {
                    try {
                        thumbs.put(info.getTaobaoItemId(), getNetVideoBitmap(info.getVideoList().get(0)));
                    } catch (Exception e) {
                    }
                }
                adapter.setThumbs(thumbs);
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    @OnClick(R.id.rl_search)
    public void goSearch() {
        startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Starting again from page 1 re-requests the header data and the user as well, not only the
     * goods.
     */
    @Override
    public void onRefresh() {
        pn = 1;
        initData();
    }

    @OnClick(R.id.tv_transfer)
    public void goTransfer() {
        startActivity(new Intent(context, ConvertActivity.class));
    }

    @OnClick(R.id.tv_notice)
    public void goNotice() {
        startActivity(new Intent(context, MessageActivity.class));
    }

    @OnClick(R.id.iv_up)
    public void up() {
        indexRv.scrollToPosition(0);
    }

    /**
     * Receives plain strings posted on the event bus. "in" and "out" reload everything from page
     * 1, "updaterole" only re-checks the transfer entry, and other strings are ignored.
     * Registration in init is paired with unregistering in onDestroy.
     */
    @Subscribe
    public void onMessages(String msg) {
        if (msg.equals("in") || msg.equals("out")) {
            pn = 1;
            initData();
        } else if (msg.equals("updaterole")) {
            setTransfer();
        }
    }

    /**
     * Opens the remote video with an empty header map and returns one frame, or null if the source
     * is rejected. The retriever is released in finally on every path, and other runtime failures
     * from the retriever reach the caller, where getVideoTumbs catches them.
     */
    public static Bitmap getNetVideoBitmap(String filePath) {
        Bitmap bm;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据文件路径获取缩略图
            retriever.setDataSource(filePath, new HashMap());
            //获得第一帧图片
            bm = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bm = null;
        } finally {
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Page type 1 opens a native screen whose class StringUtils derives from the path, showing a
     * toast if none matches. Type 2 opens the path in the web screen with the login token
     * appended, and sends a guest to login first. Type 3 launches a mini program with the path.
     * Other types do nothing.
     */
    private void activityJump(String path, int pagetype) {
        if (pagetype == 1) {
            //native
            Class<?> cls = StringUtils.getActivityClassName(path);
            if (cls == null) {
                showToast("数据错误");
                return;
            }
            Intent intent = new Intent(context, cls);
            // The text after the first "=" becomes the commission type, so a path ending in
            // "?type=3" yields 3. Without any "=", indexOf gives -1, so the whole path is parsed.
            if (cls == GoodsListActivity.class) {
                intent.putExtra("commissionType", Integer.parseInt(path.substring(path.indexOf("=") + 1, path.length())));
            }
            startActivity(intent);
        } else if (pagetype == 2) {
            //web
            if (MyApplication.getInstance().userInfo == null) {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
                showToast("请先登录");
                return;
            }
            if (StringUtils.isNotEmpty(path)) {
                // The stored token loses its "Bearer " prefix, and the separator depends on
                // whether a query already exists: path "p" becomes "p?token=abc", while "p?a=1"
                // becomes "p?a=1&token=abc". An empty path opens nothing.
                String token = SPUtils.getUserToken(context).replace("Bearer ", "");
                String url = path + ((path.contains("?") ? "&" : "?") + "token=" + token);
                Intent intent = new Intent(context, EasyWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } else if (pagetype == 3) {
            //mini program
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
            req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
            MyApplication.api.sendReq(req);
        }
    }
}
