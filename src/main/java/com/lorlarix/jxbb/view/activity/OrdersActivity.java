/*
 * Lists orders page by page, with a tab that switches between personal and team orders and a
 * search run by the Enter key. Each request sends the current page pn, the keyword and the type. A
 * reply for page 1 replaces the list, later pages append, and pn advances only when a page brings
 * rows. Tab switches and new searches reset pn to 1 before fetching, and reaching the end of the
 * list calls getOrder for the next page.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.OrderAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.Order;
import com.lorlarix.jxbb.widgets.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class OrdersActivity extends BaseActivity {
    @BindView(R.id.enhance_tab_layout)
    EnhanceTabLayout enhanceTabLayout;
    @BindView(R.id.rv_order)
    RecyclerView orderRv;
    @BindView(R.id.et_search)
    EditText searchEt;
    /**
     * Indexed by type, so index 0 must stay the personal title and index 1 the team title.
     */
    String[] dataTitles = {"我的订单" , "团队订单"};
    List<Order> orderList = new ArrayList<>();
    OrderAdapter adapter;
    /**
     * Next page to request; it starts at 1 and goes up by one after each non-empty page.
     */
    private int pn = 1;
    private int type = 0;//0-个人，1-团队
    private String keyword="";


    @Override
    public void init() {
        setTitle(dataTitles[type]);
        initDataShow();
        initEt();
        initRv();
        getOrder();
    }

    private void initEt() {
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter delivers both ACTION_DOWN and ACTION_UP, so acting only on UP runs one
                // search per press. Returning true consumes the key.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    keyword = searchEt.getText().toString();
                    pn = 1;
                    getOrder();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void initRv() {
        orderRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new OrderAdapter(orderList, this);
        orderRv.setAdapter(adapter);
        // The setEmptyView call below, which takes a layout id, inflates into the bound
        // RecyclerView, so this binding has to come first.
        adapter.bindToRecyclerView(orderRv);
        adapter.setEmptyView(R.layout.nodata_view);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getOrder();
            }
        }, orderRv);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(OrdersActivity.this, GoodDetailActivity.class);
                intent.putExtra("sku", ((Order) adapter.getItem(position)).getSku());
                intent.putExtra("shop", ((Order) adapter.getItem(position)).getShop());
                startActivity(intent);
            }
        });
    }

    private void initDataShow() {
        for (int i = 0; i < dataTitles.length; i++) {
            enhanceTabLayout.addTab(dataTitles[i]);
        }
        enhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing; only a real switch reloads from page
                // 1.
                if (type != tab.getPosition()) {
                    type = tab.getPosition();
                    onRefresh();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void getOrder() {
        loading();
        ServiceSubscriber<ResultData<List<Order>>> subscriber = new ServiceSubscriber<ResultData<List<Order>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<Order>> data) {
                // pn is 1 for the first load, a new search or a tab switch, so the old rows are
                // dropped before the new page is added.
                if (pn == 1) {
                    orderList.clear();
                    adapter.setNewData(orderList);
                }
                // An empty or missing page ends paging: loadMoreEnd(true) stops further load-more
                // calls with its footer hidden, and pn stays put. For example, if page 3 returns
                // no rows, pn remains 3.
                if (data.getData()==null||data.getData().size() <= 0) {
                    adapter.loadMoreEnd(true);
                } else {
                    pn++;
                    adapter.addData(data.getData());
                }
                adapter.loadMoreComplete();
                complete();
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves pn unchanged, so a retry from the footer asks for the
                // same page.
                adapter.loadMoreFail();
                complete();
            }
        };
        ApiRequest.getInstance().getService().orderList(pn, keyword, type)
                        .compose(ServiceRxSchedulers.<ResultData<List<Order>>>compose(context))
                        .subscribe(subscriber);
    }

    @Override
    public void onRefresh() {
        pn = 1;
        // Turns load-more back on after loadMoreEnd may have switched it off for the previous tab.
        adapter.setEnableLoadMore(true);
        getOrder();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_orders;
    }
}
