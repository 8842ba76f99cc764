/*
 * Shows a category strip, two source tabs, a search box and a two-column paged goods list.
 * Changing tab, category or search text, pulling to refresh or an "in"/"out" event resets pn to 1
 * and calls getGood, which sends pn, type, catId and key; reaching the bottom of the scroll view
 * asks for the next page. Only the latest request's answer is applied, and an empty page sets
 * noMore so scrolling stops asking.
 */
package com.lorlarix.jxbb.view.fragment;

import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.CatAdapter;
import com.lorlarix.jxbb.adapter.HotGoodsAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.Cat;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.utils.DeviceInfoUtil;
import com.lorlarix.jxbb.view.activity.GoodDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HotFragment extends BaseFragment {

    @BindView(R.id.rv_cat)
    RecyclerView catRv;
    @BindView(R.id.rv_index)
    RecyclerView indexRv;
    @BindView(R.id.rl_tm)
    View tmRl;
    @BindView(R.id.rl_jd)
    View jdRl;
    @BindView(R.id.sv)
    NestedScrollView sv;
    @BindView(R.id.et_search)
    EditText searchEt;
    @BindView(R.id.iv_clear)
    ImageView clearIv;
    List<GoodInfo> goods = new ArrayList<>();
    List<Cat> cats = new ArrayList<>();
    HotGoodsAdapter adapter;
    CatAdapter catAdapter;
    /**
     * Next page to request; raised only after a non-empty page arrives.
     */
    int pn = 1;
    // the latest page request: an answer to an earlier one (another page, category or type) is dropped
    private Object goodRequest;
    // the last page came back empty: scrolling to the bottom asks no further
    private boolean noMore;
    /**
     * Sent as the item source; the two tab handlers switch it between "1" and "3".
     */
    String type = "1";
    /**
     * Null until a category chip is tapped; after that it holds that chip's id, 0 for "all".
     */
    Long catId = null;
    /**
     * Search text last committed by search(), not what is currently typed.
     */
    String key = "";

    @Override
    public int getContentViewId() {
        return R.layout.fragment_hot;
    }

    @Override
    public String getTitle() {
        // Returns null, and no title is set here.
        return null;
    }


    @Override
    public void init() {
        EventBus.getDefault().register(this);
        // Marks the first tab selected to match the default type "1".
        tmRl.setSelected(true);
        initRv();
        getGood();
        getCats();
    }

    /**
     * 获取分类
     */
    private void getCats() {

        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<List<Cat>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<Cat>> listResultData) {
                if (listResultData == null || listResultData.getData() == null) {

                } else {
                    cats = listResultData.getData();
                    Cat cat = new Cat();
                    cat.setName("全部");
                    cat.setId(0L);
                    // The added "all" entry has id 0 and sits first so position 0 selects it.
                    cats.add(0, cat);
                }
                // With no data the current list is passed again, so the strip keeps what it
                // showed.
                catAdapter.setNewData(cats);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                complete();
            }

        };
        ApiRequest
                .getInstance()
                .getService()
                .getCats()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);

    }

    private void initRv() {
        indexRv.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new HotGoodsAdapter(context, goods);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, GoodDetailActivity.class);
                HotGoodsAdapter hotGoodsAdapter = (HotGoodsAdapter) adapter;
                // The detail screen receives both the item id and the whole item.
                intent.putExtra("sku", hotGoodsAdapter.getItem(position).getTaobaoItemId());
                intent.putExtra("product", hotGoodsAdapter.getItem(position));
                startActivity(intent);
            }
        });
        indexRv.setAdapter(adapter);
        catRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        catAdapter = new CatAdapter(context, cats);
        catRv.setAdapter(catAdapter);
        catAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped chip selected and redraws every chip so the previous one is
                // unmarked.
                catAdapter.setIndex(position);
                catAdapter.notifyDataSetChanged();
                catId = catAdapter.getItem(position).getId();
                // Starting again at page 1 makes the reply replace the list.
                pn = 1;
                getGood();
            }
        });
        // Fires a load only when scrollY equals content height minus viewport height, e.g. 3000 -
        // 1800 = 1200, while no load is running and pages remain.
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // no next page while one is loading, or after the last
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && !swipe.isRefreshing() && !noMore) {
                    getGood();
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key runs search and consumes the action; other actions are
                // left to the default handling.
                if (actionId ==EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the box has text.
                if (s.length() > 0) {
                    clearIv.setVisibility(View.VISIBLE);
                } else {
                    clearIv.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * 获取商品
     */
    private void getGood() {
        // Starts the spinner, which also keeps the scroll listener from asking for another page
        // until this one ends.
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<PageData<GoodInfo>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<PageData<GoodInfo>> listResultData) {
                // Identity check: a later getGood replaced goodRequest, so this older answer
                // (another page, tab, category or key) is ignored.
                if (this != goodRequest) {
                    return;
                }
                // pn still holds the page this request asked for, so 1 means a fresh load whose
                // items replace the list.
                if (pn == 1) {
                    goods.clear();
                    adapter.setNewData(goods);
                }

                // An empty or missing page marks the end until a later non-empty page clears
                // noMore.
                if (listResultData.getData().getRows() == null || listResultData.getData().getRows().size() <= 0) {
                    adapter.loadMoreEnd(true);
                    noMore = true;
                } else {
                    // E.g. page 1 returning items sets pn to 2, so the next bottom scroll asks for
                    // page 2.
                    pn++;
                    noMore = false;
                    adapter.addData(listResultData.getData().getRows());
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
                .getItems(pn, type, catId, key)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    //淘宝
    @OnClick(R.id.rl_tm)
    public void taobao() {
        // Selecting one tab unselects the other; resetting the page makes the new source replace
        // the list.
        tmRl.setSelected(true);
        jdRl.setSelected(false);
        type = "1";
        pn = 1;
        getGood();
    }

    //京东
    @OnClick(R.id.rl_jd)
    public void JD() {
        tmRl.setSelected(false);
        jdRl.setSelected(true);
        type = "3";
        pn = 1;
        getGood();
    }

    //搜索
    @OnClick(R.id.tv_search)
    public void search() {
        // Hides the keyboard, then commits the typed text as key; empty text searches with an
        // empty key.
        DeviceInfoUtil.hideSoftKeyboard(getActivity());
        key = searchEt.getText().toString();
        pn = 1;
        getGood();
    }

    //清除
    @OnClick(R.id.iv_clear)
    public void clearKeyword() {
        // Clearing the text also reruns the search, so page 1 reloads with an empty key.
        searchEt.setText("");
        search();
    }

    @Override
    public void onRefresh() {
        // Reloads goods only; the categories are kept.
        super.onRefresh();
        pn = 1;
        getGood();
    }

    @Subscribe
    public void onMessages(String message) {
        // Only these two messages trigger a reload of goods and categories; any other string is
        // ignored.
        if (message.equals("in") || message.equals("out")) {
            pn = 1;
            getGood();
            getCats();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, which runs once per instance.
        EventBus.getDefault().unregister(this);
    }
}
