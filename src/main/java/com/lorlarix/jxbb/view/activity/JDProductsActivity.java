/*
 * Lists goods from getCustomItemList as a single page and opens GoodDetailActivity for a tapped
 * item. init sets up the list and click handling before the first request, so the success callback
 * always has an adapter to fill. Pull-to-refresh reruns the same request and replaces the whole
 * list.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.GoodsAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.GoodInfo;
import com.lorlarix.jxbb.entity.PageData;

import java.util.ArrayList;
import java.util.List;

public class JDProductsActivity extends BaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;


    GoodsAdapter adapter;

    List<GoodInfo> goods = new ArrayList<>();

    @Override
    public void init() {
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new GoodsAdapter(context, goods);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(context, GoodDetailActivity.class);
                // The item is read back from the adapter passed into the callback, so position
                // indexes that adapter's current data. The detail screen gets the item id under
                // sku, the whole object under product, and type 1.
                i.putExtra("sku", ((GoodsAdapter)adapter).getItem(position).getTaobaoItemId());
                i.putExtra("product", ((GoodsAdapter)adapter).getItem(position));
                i.putExtra("type", 1);
                startActivity(i);
            }
        });
        getGood();
    }

    private void getGood() {
        loading();
        ServiceSubscriber<ResultData<PageData<GoodInfo>>> subscriber = new ServiceSubscriber<ResultData<PageData<GoodInfo>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<PageData<GoodInfo>> goodListResultData) {
                // setNewData swaps in the server list rather than appending, so each load shows
                // only the latest result.
                adapter.setNewData(goodListResultData.getData().getList());
                complete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                complete();
            }
        };

        // Always requests page 1 with the fixed argument "3"; nothing here asks for further pages.
        ApiRequest.getInstance().getService().getCustomItemList(1, "3").compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }


    @Override
    public void onRefresh() {
        // The base refresh handling runs first, then the list reloads.
        super.onRefresh();
        getGood();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_jd_products;
    }
}
