/*
 * Shows the signed-in user's invitation page: their profile from stored preferences, team totals
 * and inviter from one request, and a paged, searchable team-member list from another. init runs
 * setup in order so the adapter exists before the first list response arrives. The fields pn,
 * keyword and type form the query state for queryUserTeamList. Every path that changes the filter
 * (search, tab switch, refresh) resets pn to 1, so the next success clears the list instead of
 * appending to it. Scrolling the outer NestedScrollView to its bottom requests the next page with
 * the same state.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.InviterAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.DeviceInfoUtil;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.utils.WxShareUtil;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends BaseActivity {


    /**
     * Search text sent with each team-list request. It stays null until the first search action
     * and stays in force across paging and tab switches.
     */
    String keyword;

    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.iv_inviter)
    ImageView inviterIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_code)
    TextView codeTv;
    @BindView(R.id.tv_inviter)
    TextView inviterTv;
    @BindView(R.id.sv)
    NestedScrollView sv;
    @BindView(R.id.et_search)
    EditText searchEt;
    @BindView(R.id.tv_direct)
    TextView directTv;
    @BindView(R.id.tv_team)
    TextView teamTv;
    @BindView(R.id.iv_role)
    ImageView roleIv;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Adapter over the inviters list; getMyTeam's callback fills it.
     */
    InviterAdapter inviterAdapter;


    /**
     * Next page number to request. It advances only after a page that returned at least one
     * member, so once a page comes back empty, further scrolls ask for that same page again.
     */
    private int pn = 1;
    /**
     * The latest team-list request; an answer to an earlier one (an older page, keyword or type)
     * is dropped.
     */
    private Object teamRequest;
    /**
     * User id as text, taken from the stored user info; copyCode derives the shown invitation code
     * from it.
     */
    String code;

    /**
     * Backing list shared with inviterAdapter; it is cleared in place when a first page arrives.
     */
    private List<UserInfo> inviters = new ArrayList<>();

    @Override
    public void init() {
        setTitle("我的邀请");
        setUserInfo();
        // initRv must run before getMyTeam, because the success callback uses inviterAdapter.
        initRv();
        getUserBase();
        getMyTeam();
        setEditText();

    }


    private void initRv() {
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        inviterAdapter = new InviterAdapter(this, inviters);
        rv.setAdapter(inviterAdapter);
        // The adapter is bound to rv before setEmptyView, because the layout-id overload inflates
        // the empty view against the bound RecyclerView.
        inviterAdapter.bindToRecyclerView(rv);
        inviterAdapter.setEmptyView(R.layout.nodata_view);
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动到底部
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    getMyTeam();
                }
            }
        });
    }

    private void setUserInfo() {
        // Reads the cached user JSON; when it is empty, the name, avatar, role badge and code are
        // all left unset.
        String info = SPUtils.getUserInfo(context);
        if (StringUtils.isNotEmpty(info)) {
            UserInfo userInfo = JSON.parseObject(info, UserInfo.class);
            nameTv.setText(userInfo.getNickname());
            code = userInfo.getId() + "";
            Glide.with(MyApplication.getInstance()).load(userInfo.getAvatar()).into(headIv);

            // Role 2 and role 3 each pick a badge; any other role leaves roleIv as laid out.
            if (userInfo.getRole() == 2) {
                roleIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_hhr));
            } else if (userInfo.getRole() == 3) {
                roleIv.setImageDrawable(getResources().getDrawable(R.mipmap.ic_agent));
            }
        }


    }

    /**
     * Fetches the direct and team totals plus the inviter. A null puser object shows the
     * placeholder text and leaves inviterIv unloaded.
     */
    private void getUserBase() {
        loading();
        ServiceSubscriber<ResultData<JSONObject>> subscriber = new ServiceSubscriber<ResultData<JSONObject>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> userTeamTotalResultData) {
                // getInteger returns a boxed value, so concatenating it with "" shows the text
                // null when the key is absent.
                directTv.setText(userTeamTotalResultData.getData().getInteger("directNum") + "");
                teamTv.setText(userTeamTotalResultData.getData().getInteger("teamNum") + "");
                JSONObject user = userTeamTotalResultData.getData().getJSONObject("puser");
                if (user == null)
                    inviterTv.setText("无");
                else {
                    inviterTv.setText(user.getString("nickname"));
                    Glide.with(context.getApplicationContext()).load(user.getString("avatar")).into(inviterIv);
                }
                // complete runs on both success and error, closing the loading state opened above.
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };

        ApiRequest.getInstance().getService().queryUserTeamBase()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);


    }


    /**
     * Requests page pn of the team list, filtered by keyword and type. Success on page 1 replaces
     * the list; later pages append.
     */
    private void getMyTeam() {
        loading();

        ServiceSubscriber<ResultData<PageData<UserInfo>>> subscriber = new ServiceSubscriber<ResultData<PageData<UserInfo>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<PageData<UserInfo>> pageDataResultData) {
                if (this != teamRequest) {
                    return;
                }
                // pn is read when the response arrives. Page 1 empties the shared list and hands
                // it back to the adapter, so new rows are not appended after stale ones.
                if (pn == 1) {
                    inviters.clear();
                    inviterAdapter.setNewData(inviters);
                }

                // Advance only on a non-empty page. Example: page 1 with 10 rows sets pn to 2; an
                // empty page 2 leaves pn at 2.
                if (pageDataResultData.getData() != null && pageDataResultData.getData().getList().size() > 0) {
                    pn++;
                }

                if (pageDataResultData.getData() != null) {
                    inviterAdapter.addData(pageDataResultData.getData().getList());
                }
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };

        teamRequest = subscriber;
        ApiRequest.getInstance().getService().queryUserTeamList(keyword, pn, type)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);


    }

    /**
     * The keyboard's search action restarts from page 1 with the typed text as keyword and hides
     * the keyboard. Returning true consumes the action; other actions fall through.
     */
    private void setEditText() {
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pn = 1;
                    keyword = searchEt.getText().toString();
                    getMyTeam();
                    DeviceInfoUtil.hideSoftKeyboard(InviteActivity.this);
                    return true;
                }

                return false;
            }
        });
    }


    /**
     * Reloads the totals and the first page, keeping the current keyword and type.
     */
    @Override
    public void onRefresh() {
        pn = 1;
        getUserBase();
        getMyTeam();
    }

    /**
     * List filter sent to queryUserTeamList: 1 while the direct row is selected, 2 for the team
     * row, starting at 1.
     */
    int type = 1;

    @OnClick({R.id.rl_direct, R.id.rl_team})
    public void changeType(View view) {
        // Clicking the row already selected does nothing. Switching enlarges the selected count to
        // 25sp, shrinks the other to 16sp, and reloads from page 1.
        switch (view.getId()) {
            case R.id.rl_direct:
                if (type == 2) {
                    directTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    teamTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    type = 1;
                    pn = 1;
                    getMyTeam();
                }
                break;
            case R.id.rl_team:
                if (type == 1) {
                    teamTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                    directTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    type = 2;


                    pn = 1;
                    getMyTeam();
                }
                break;
        }
    }


    @OnClick(R.id.tv_code)
    public void copyCode() {
        // Copies the first nine characters of StringUtils.digest(code), upper-cased, so the copied
        // code depends only on the user id.
        StringUtils.CopyToClipboard(this, StringUtils.digest(code).substring(0, 9).toUpperCase());
        showToast("复制成功!");
    }

    @OnClick(R.id.tv_invite)
    public void invite() {
        getShareUrl();
    }


    /**
     * Asks the server for a share URL keyed by the user id in MyApplication and passes it to
     * WxShareUtil.shareWeb, with the nickname in the description. This reads MyApplication's
     * userInfo, not the preferences used by setUserInfo.
     */
    private void getShareUrl() {
        ServiceSubscriber<ResultData<JSONObject>> subscriber = new ServiceSubscriber<ResultData<JSONObject>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> shareResultData) {
                WxShareUtil.shareWeb(shareResultData.getData().getString("url"), "吉祥爸爸", MyApplication.getInstance().userInfo.getNickname() + " 邀请你领取优惠券", InviteActivity.this);
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };

        ApiRequest.getInstance().getService().getShare(MyApplication.getInstance().userInfo.getId() + "")
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);


    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_invite;
    }
}
