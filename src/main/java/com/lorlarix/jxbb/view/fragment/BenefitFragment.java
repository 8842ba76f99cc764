/*
 * Shows a banner carousel, a horizontal category strip and a paged article list, each filled by
 * its own network request started from init. Picking a category, pulling to refresh or receiving
 * an "in" or "out" event resets the page counter and reloads; scrolling the outer scroll view to
 * its bottom loads the next page. Page requests share pn, noMore and goodRequest: only the answer
 * to the latest request is applied, and each non-empty page advances pn. Banner taps are
 * dispatched by page type to an app screen, a web page carrying the user's token, or a mini
 * program.
 */
package com.lorlarix.jxbb.view.fragment;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.BenefitAdapter;
import com.lorlarix.jxbb.adapter.CatAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.BenefitInfo;
import com.lorlarix.jxbb.entity.Cat;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.utils.DensityUtil;
import com.lorlarix.jxbb.utils.GlideImageLoader;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.activity.EasyWebActivity;
import com.lorlarix.jxbb.view.activity.GoodsListActivity;
import com.lorlarix.jxbb.view.activity.KnowledgeActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BenefitFragment extends BaseFragment {

    @BindView(R.id.rv_index)
    RecyclerView indexRv;
    @BindView(R.id.rv_cat)
    RecyclerView catRv;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.sv)
    NestedScrollView sv;

    BenefitAdapter adapter;
    CatAdapter catAdapter;
    /**
     * Replaced by the server list, with a leading "all" entry, when categories arrive.
     */
    List<Cat> cats = new ArrayList<>();
    /**
     * Kept in the same order as the banner images so a click position indexes the matching entry;
     * null until banners load.
     */
    List<com.lorlarix.jxbb.entity.Banner> banners;
    /**
     * Same list instance the article adapter shows; a first-page load clears it in place.
     */
    List<BenefitInfo> benefits = new ArrayList<>();
    /**
     * Next page to request, starting at 1; raised only after a non-empty page arrives.
     */
    private int pn = 1;
    // the latest page request: an answer to an earlier one (another page or category) is dropped
    private Object goodRequest;
    // the last page came back empty: scrolling to the bottom asks no further
    private boolean noMore;
    /**
     * Category sent with each page request; 0 matches the "all" entry that getCats puts first.
     */
    private Long catId = 0L;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_benefit;
    }

    @Override
    public String getTitle() {
        return "";
    }



    @Override
    public void init() {
        setTitle("福利");
        // Registered once per instance, since init only runs when the root view is first built;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        initRv();
        initBanner();
        getBanners();
        getCats();
        getGood();
    }

    private void initBanner() {
        int windowWidth = DensityUtil.getWindowWidth(context);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) banner.getLayoutParams();
        // Keeps a 710:300 aspect ratio; multiplying first avoids losing precision, e.g. a 1080 px
        // wide window gives 1080*300/710 = 456 px.
        linearParams.height=windowWidth*300/710;
        banner.setLayoutParams(linearParams);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                com.lorlarix.jxbb.entity.Banner banner=banners.get(position);
                activityJump(banner.getPath(),banner.getPagetype());
            }
        });
    }

    private void initRv() {
        indexRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        indexRv.setFocusable(false);
        adapter = new BenefitAdapter(context, benefits);
        indexRv.setAdapter(adapter);
        catAdapter = new CatAdapter(context, cats);
        catRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        catRv.setAdapter(catAdapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, KnowledgeActivity.class);
                // The article id is the only extra KnowledgeActivity receives.
                intent.putExtra("id", ((BenefitInfo) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
        catAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped chip selected and redraws every chip so the previous one is
                // unmarked.
                catAdapter.setIndex(position);
                catAdapter.notifyDataSetChanged();
                catId = catAdapter.getItem(position).getId();
                // Starting again at page 1 makes the reply replace the list instead of appending
                // to it.
                pn = 1;
                getGood();
            }
        });
        // The bottom is reached when scrollY equals the content height minus the viewport height,
        // e.g. 3000 - 1800 = 1200; only that exact value triggers a load.
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // no next page while one is loading, or after the last
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !swipe.isRefreshing() && !noMore) {
                    getGood();
                }
            }
        });
    }

    /**
     * 获取分类
     */
    private void getCats() {

        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<Cat>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<Cat>> listResultData) {
                // With no data the current list is passed again, so the strip keeps what it
                // showed.
                if (listResultData == null || listResultData.getData() == null) {

                } else {
                    cats = listResultData.getData();
                    Cat cat = new Cat();
                    cat.setName("全部");
                    cat.setId(0L);
                    // The added "all" entry has id 0, the same as the initial catId, and sits
                    // first so position 0 selects it.
                    cats.add(0, cat);
                }
                catAdapter.setNewData(cats);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // Stops the shared spinner, which a page load may have started.
                complete();
            }

        };
        ApiRequest
                .getInstance()
                .getService()
                .getExpertCategoryList()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);

    }

    private void getBanners() {

        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<com.lorlarix.jxbb.entity.Banner>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<com.lorlarix.jxbb.entity.Banner>> listResultData) {
                // On missing data the carousel keeps its previous images and banners is left
                // unchanged.
                if (listResultData.getData() == null) {
                    return;
                }
                List<String> images=new ArrayList<>();
                for (com.lorlarix.jxbb.entity.Banner banner:listResultData.getData()){
                    images.add(banner.getPic());
                }
                // Assigned together with the images so click positions match entries.
                banners = listResultData.getData();
                banner.setImages(images).setImageLoader(new GlideImageLoader()).start();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

        };
        ApiRequest
                .getInstance()
                .getService()
                .getBanners(2,1,2)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);

    }

    /**
     * 获取商品
     */
    private void getGood() {
        // Starts the spinner, which also keeps the scroll listener from asking for another page
        // until this one ends.
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<PageData<BenefitInfo>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<PageData<BenefitInfo>> listResultData) {
                // Identity check: a later getGood replaced goodRequest, so this older answer
                // (another page or category) is ignored and the newer request's answer ends the
                // spinner.
                if (this != goodRequest) {
                    return;
                }
                // pn still holds the page this request asked for, so 1 means a fresh load whose
                // items replace the list.
                if (pn == 1) {
                    benefits.clear();
                    adapter.setNewData(benefits);
                }

                // An empty or missing page marks the end; scrolling stops requesting until a later
                // non-empty page clears noMore.
                if (listResultData.getData().getList() == null || listResultData.getData().getList().size() <= 0) {
                    adapter.loadMoreEnd(true);
                    noMore = true;
                } else {
                    // E.g. page 1 returning 20 items sets pn to 2, so the next bottom scroll asks
                    // for page 2.
                    pn++;
                    noMore = false;
                    adapter.addData(listResultData.getData().getList());
                }
                adapter.loadMoreComplete();
                complete();
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                complete();
            }

        };
        // Recorded before subscribing so the callbacks can compare against it even if the answer
        // comes back at once.
        goodRequest = subscriber;
        ApiRequest
                .getInstance()
                .getService()
                .getExpertArticleList(catId, pn, 20)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * banner跳转
     */
    private void activityJump(String path, int jumpType) {
        // Type 1 opens an app screen, 2 a web page with the login token, 3 a mini program; other
        // values do nothing.
        if (jumpType == 1) {
            Class<?> activityClassName = StringUtils.getActivityClassName(path);

            if (activityClassName == null) {
                // The toast says "data error" when the path maps to no screen.
                showToast("数据错误");
                return;
            }

            Intent intent = new Intent(context, activityClassName);
            if (activityClassName == GoodsListActivity.class) {
                // The integer after the first '=' becomes the commissionType extra, e.g. a path
                // ending in "=3" passes 3; that tail must parse as an int.
                int loc = path.indexOf("=");
                int commissionType = Integer.parseInt(path.substring(loc + 1, path.length()));
                intent.putExtra("commissionType", commissionType);
            }

            startActivity(intent);

        } else if (jumpType == 2) {//跳页面
            // Web pages need a logged-in user; otherwise the login screen opens with a "please log
            // in first" toast.
            if (MyApplication.getInstance().userInfo == null) {
                startActivity(new Intent(context, LoginActivity.class));
                showToast("请先登录");
                return;
            }
            if (StringUtils.isNotEmpty(path)) {
                // The token goes on as one more query parameter: "page?a=1" becomes
                // "page?a=1&token=…", and "page" becomes "page?token=…".
                if (path.contains("?")) {
                    path = path + "&";
                } else {
                    path = path + "?";
                }
                // Any "Bearer " prefix on the stored token is dropped for the URL parameter.
                String user_token = SPUtils.getUserToken(context).replace("Bearer ", "");
                path = path +"token="+user_token;
                Intent intent = new Intent(context, EasyWebActivity.class);
                intent.putExtra("url", path);
                startActivity(intent);
            }
        } else if (jumpType == 3) {//打开小程序

            // The launch request carries the banner path and is sent through the app-wide api
            // object.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
            req.path = path;

            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            MyApplication.api.sendReq(req);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Banners are not reloaded; only the first article page and the categories.
        pn = 1;
        getGood();
        getCats();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessages(String message) {
        // Only these two messages trigger a reload; any other string posted on the bus is ignored.
        if (message.equals("in") || message.equals("out")) {
            pn = 1;
            getGood();
            getCats();
        }
    }
}
