/*
 * Shows the user's wallet balance and a three-tab panel: withdraw rules as HTML in a WebView, and
 * paged lists of withdraw records and income details that share one RecyclerView. Selecting a tab
 * switches between the WebView and the list, swaps the list's adapter, and fetches only when that
 * tab holds no data yet. Each list has its own page counter; it moves forward after each non-empty
 * page and resets to 1 on refresh, and a first-page reply clears the old rows. The apply button
 * opens a withdraw dialog, and ensure(), the MsgDialog confirm callback, starts a WeChat
 * authorization request.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.ActiveValueAdapter;
import com.lorlarix.jxbb.adapter.WithdrawRecordAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.ActiveValue;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.entity.SysLevel;
import com.lorlarix.jxbb.entity.WithdrawRecord;
import com.lorlarix.jxbb.utils.MsgDialog;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.utils.WithdrawDialog;
import com.lorlarix.jxbb.widgets.EnhanceTabLayout;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements MsgDialog.EnsureListener {

    @BindView(R.id.tv_amount)
    TextView amountTv;
    @BindView(R.id.wb)
    WebView webView;
    @BindView(R.id.enhance_tab_layout)
    EnhanceTabLayout enhanceTabLayout;
    @BindView(R.id.rv_record)
    RecyclerView recordRv;

    /**
     * Titles are in tab order; positions 0, 1 and 2 are what the switch in initDataShow and the
     * branches of onRefresh test.
     */
    String[] dataTitles = {"提现规则", "提现记录", "收入明细"};

    WithdrawDialog withdrawDialog;

    private String ruleContent;
    private WithdrawRecordAdapter withdrawRecordAdapter;
    private List<WithdrawRecord> withdrawRecords = new ArrayList<>();
    private ActiveValueAdapter activeValueAdapter;
    private List<ActiveValue> activeValues = new ArrayList<>();
    /**
     * pn pages the income details and wpn pages the withdraw records; both start at 1.
     */
    int pn = 1;
    int wpn = 1;
    /**
     * Holds the last selected tab so onRefresh knows which content to reload.
     */
    int tabPosition = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void init() {
        setTitle("钱包");
        initDataShow();
        initRv();
        getWithdrawRule();
        userWallet();
        withdrawDialog=new WithdrawDialog(this);
    }

    private void userWallet() {
        ServiceSubscriber s = new ServiceSubscriber<ResultData<SysLevel>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<SysLevel> data) {
                // The balance is shown with a currency sign in front.
                amountTv.setText("￥"+data.getData().getAmount());
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败请重试");
            }
        };
        ApiRequest.getInstance().getService().userWallet()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }

    private void getWithdrawRule() {
        // loading() here is paired with complete() in both callbacks, so the indicator ends on
        // success and on failure.
        loading();
        ServiceSubscriber s = new ServiceSubscriber<ResultData<String>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<String> data) {
                ruleContent = data.getData();
                // With null base and history URLs, the HTML string is rendered directly as UTF-8
                // text.
                webView.loadDataWithBaseURL(null, data.getData(), "text/html", "UTF-8", null);
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };
        ApiRequest.getInstance().getService().getAgreement(2)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }

    private void initRv() {
        recordRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        withdrawRecordAdapter = new WithdrawRecordAdapter(withdrawRecords);
        // Each adapter is bound to recordRv so it can show the no-data layout when empty and drive
        // its own load-more callback.
        withdrawRecordAdapter.bindToRecyclerView(recordRv);
        withdrawRecordAdapter.setEmptyView(R.layout.nodata_view);
        activeValueAdapter = new ActiveValueAdapter(activeValues, 3);
        activeValueAdapter.bindToRecyclerView(recordRv);
        activeValueAdapter.setEmptyView(R.layout.nodata_view);
        // Reaching the end of the list asks for the next page through the same fetch method, which
        // reads the current page counter.
        withdrawRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getWithdrawRecord();
            }
        }, recordRv);
        activeValueAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getRecord();
            }
        }, recordRv);
    }

    private void initDataShow() {
        // Tabs are added before the listener is registered, so adding them starts no fetch.
        for (int i = 0; i < dataTitles.length; i++) {
            enhanceTabLayout.addTab(dataTitles[i]);
        }
        enhanceTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 shows the rules WebView; tabs 1 and 2 show the shared list.
                if (tab.getPosition() == 0) {
                    webView.setVisibility(View.VISIBLE);
                    recordRv.setVisibility(View.GONE);
                } else {
                    webView.setVisibility(View.GONE);
                    recordRv.setVisibility(View.VISIBLE);
                }
                tabPosition = tab.getPosition();
                switch (tab.getPosition()) {
                    case 0:
                        // Each case fetches only when its data is missing, so switching back to a
                        // loaded tab reuses what is already shown.
                        if (StringUtils.isEmpty(ruleContent))
                            getWithdrawRule();
                        break;
                    case 1:
                        recordRv.setAdapter(withdrawRecordAdapter);
                        if (withdrawRecords.isEmpty())
                            getWithdrawRecord();
                        break;
                    case 2:
                        recordRv.setAdapter(activeValueAdapter);
                        if (activeValues.isEmpty())
                            getRecord();
                        break;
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

    private void getWithdrawRecord() {
        loading();
        ServiceSubscriber s = new ServiceSubscriber<ResultData<PageData<WithdrawRecord>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<PageData<WithdrawRecord>> data) {
                // On page 1 the list is emptied and handed to the adapter again, so a refresh
                // replaces rows instead of appending to them.
                if (wpn == 1) {
                    withdrawRecords.clear();
                    withdrawRecordAdapter.setNewData(withdrawRecords);
                }
                // A null or empty page ends load-more. For example, if pages 1 and 2 return rows
                // and page 3 returns none, wpn stays at 3 and no further load-more calls follow.
                if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                    wpn++;
                    withdrawRecordAdapter.addData(data.getData().getList());
                } else withdrawRecordAdapter.loadMoreEnd(true);
                withdrawRecordAdapter.loadMoreComplete();
                complete();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the counter does not change, so a retry asks for the same page.
                withdrawRecordAdapter.loadMoreFail();
                complete();
            }
        };
        ApiRequest.getInstance().getService().withdrawRecords(wpn)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }

    private void getRecord() {
        loading();
        ServiceSubscriber s = new ServiceSubscriber<ResultData<List<ActiveValue>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<List<ActiveValue>> data) {
                // The same page-1 reset applies here, but this endpoint returns a bare list rather
                // than a PageData wrapper.
                if (pn == 1) {
                    activeValues.clear();
                    activeValueAdapter.setNewData(activeValues);
                }
                if (data.getData() != null && data.getData().size() > 0) {
                    pn++;
                    activeValueAdapter.addData(data.getData());
                } else activeValueAdapter.loadMoreEnd(true);
                activeValueAdapter.loadMoreComplete();
                complete();
            }

            @Override
            public void onError(Throwable e) {
                activeValueAdapter.loadMoreFail();
                complete();
            }
        };
        ApiRequest.getInstance().getService().userWalletDetails(pn)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(s);
    }

    @OnClick(R.id.tv_apply)
    public void applyWithdraw(){
        withdrawDialog.show();
    }

    @Override
    public void onRefresh() {
        // Refresh resets only the active tab's counter and then reloads its first page; on tab 0
        // it fetches the rules again.
        if (tabPosition == 1) {
            wpn=1;
            getWithdrawRecord();
        } else if (tabPosition == 2) {
            pn=1;
            getRecord();
        }else getWithdrawRule();
    }
    @Override
    public void ensure() {
        // The shared WeChat API object is created on first use and reused afterwards through
        // MyApplication.
        if (MyApplication.api == null)
            MyApplication.api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        // When WeChat is not installed, a toast is shown and no request is sent.
        if (!MyApplication.api.isWXAppInstalled()) {
            showToast("您手机尚未安装微信，请安装后再登录");
            return;
        }
        MyApplication.api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_xb_live_state";
        // sendReq hands the auth request to the WeChat app; its reply is not handled in this
        // class.
        MyApplication.api.sendReq(req);
    }
}
