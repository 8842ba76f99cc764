/*
 * Search screen. The keyword comes from the text field, an optional "key" intent extra, or a
 * tapped history tag, and every successful path ends in search(). search() opens GoodsListActivity
 * and saves the keyword to history through SPUtils. For a logged-in user with role 4,
 * searchUpgrade is asked first; if it answers true, the search panel is swapped for an upgrade
 * panel. The upgrade button calls upgradeAgent and then reloads the user profile into
 * MyApplication and SPUtils. The tags in the flow layout are rebuilt from SPUtils each time
 * initFlowLayout runs.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.DeviceInfoUtil;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_clear)
    ImageView clearIv;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.et_search)
    EditText searchEt;
    @BindView(R.id.ll_search)
    View searchLl;
    @BindView(R.id.ll_update)
    View updateLl;

    /**
     * In-memory copy of the saved history that backs the flow layout adapter.
     */
    List<String> tags = new ArrayList<>();
    LayoutInflater mInflater;

    @Override
    public void init() {
        // The inflater is cached for the adapter's getView, so init must run before the flow
        // layout draws any tag.
        mInflater = getLayoutInflater();
        setTitle("搜索");

        setEditText();

        initFlowLayout();
    }

    private void setEditText() {
        // A passed-in keyword only fills the field; no search starts until the user acts.
        String key = getIntent().getStringExtra("key");
        if (StringUtils.isNotEmpty(key)) {
            searchEt.setText(key);
        }
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                    //隐藏软键盘
                    DeviceInfoUtil.hideSoftKeyboard(SearchActivity.this);
                    // Returning true marks the search action as handled. Other editor actions
                    // return false and get the default handling.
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
                // This watcher is registered after the intent extra is written, so a prefilled key
                // does not pass through here. The clear icon keeps its layout visibility until the
                // next edit.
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

    private void initFlowLayout() {
        // Clearing first keeps repeated calls, such as the one from trashSearch, from appending
        // the history twice.
        tags.clear();
        for (int i = 0; i < SPUtils.getUserSearch(this).size(); i++) {
            tags.add(SPUtils.getUserSearch(this).get(i));
        }
        // A new adapter is set on every call, so the layout redraws from the freshly copied tags.
        flowLayout.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View v = mInflater.inflate(R.layout.item_search, null);
                TextView tv = v.findViewById(R.id.tv_tag);
                tv.setText(s);
                // Each tag sends its tap to this activity's onClick, which uses the tag's text as
                // the keyword.
                tv.setOnClickListener(SearchActivity.this);
                return v;
            }
        });
    }

    @OnClick(R.id.tv_search)
    public void goSearch() {
        DeviceInfoUtil.hideSoftKeyboard(this);
        // The keyword is trimmed, so input made only of spaces counts as empty and gets the prompt
        // toast.
        final String keyword = searchEt.getText().toString().trim();
        if (StringUtils.isEmpty(keyword)) {
            showToast("请输入关键词搜索");
            return;
        }
        // Role 4 users go through the upgrade check. Users with any other role, or no logged-in
        // user, search directly.
        if (MyApplication.getInstance().userInfo != null && MyApplication.getInstance().userInfo.getRole() == 4) {//查询是否需要升级
            checkInvite(keyword);
        } else {
            search(keyword);
        }
    }

    private void search(String keyword) {
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("key", keyword);
        startActivity(intent);
        // The keyword is saved to history after the next screen starts. The tags shown here stay
        // unchanged until initFlowLayout runs again.
        SPUtils.setUserSearch(this, keyword);
    }

    private void checkInvite(final String keyword) {
        // loading() is paired with the complete() calls in both callbacks below.
        loading();
        ServiceSubscriber<ResultData<Boolean>> subscriber = new ServiceSubscriber<ResultData<Boolean>>(context) {

            @Override
            protected void onHandleSuccess(ResultData<Boolean> data) {
                // Only an explicit true blocks the search. A null ResultData or false restores the
                // search panel and runs it.
                if (data != null && data.getData()) {//需要升级
                    updateLl.setVisibility(View.VISIBLE);
                    searchLl.setVisibility(View.GONE);
                } else {//可以搜索
                    updateLl.setVisibility(View.GONE);
                    searchLl.setVisibility(View.VISIBLE);
                    search(keyword);
                }
                complete();
            }

            @Override
            public void onError(Throwable e) {
                // A failed check does not block the user: the search panel is restored and the
                // search runs anyway.
                updateLl.setVisibility(View.GONE);
                searchLl.setVisibility(View.VISIBLE);
                complete();
                search(keyword);

            }
        };
        ApiRequest.getInstance().getService().searchUpgrade(keyword)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    @OnClick(R.id.iv_trash)
    public void trashSearch() {
        SPUtils.clearUserSearch(this);
        initFlowLayout();
    }

    @OnClick(R.id.iv_clear)
    public void clearKeyword() {
        // With the field now empty, goSearch stops at its empty check and shows the prompt toast.
        // The text watcher also hides the clear icon.
        searchEt.setText("");
        goSearch();
    }

    @Override
    public void onClick(View v) {
        // Only the tag TextViews created in initFlowLayout register this listener. Tag keywords
        // skip goSearch's empty check and its keyboard hiding.
        TextView tv = (TextView) v;
        String key = tv.getText().toString();

        if (MyApplication.getInstance().userInfo != null && MyApplication.getInstance().userInfo.getRole() == 4) {//查询是否需要升级
            checkInvite(key);
        } else {
            search(key);
        }

    }

    @OnClick(R.id.tv_upgrade)
    public void upgrade() {
        loading();
        ServiceSubscriber<JSONObject> subscriber = new ServiceSubscriber<JSONObject>(context) {
            @Override
            protected void onHandleSuccess(JSONObject object) {
                if (object != null) {
                    try {
                        // getInteger returns an Integer. If "code" is missing, unboxing it for ==
                        // throws, and the catch below shows the retry toast.
                        if (object.getInteger("code") == 200) {//升级成功
                            showToast("升级成功！");
                            // After a successful upgrade the profile is reloaded, so the role
                            // cached in MyApplication is replaced by the server's current one
                            // before the next check.
                            userInfo();
                        } else {
                            showToast(object.getString("msg"));

                        }
                    } catch (Exception e) {
                        showToast("请求失败请重试");

                    }
                }
                // complete() runs for every success reply, including a null object, which shows no
                // toast.
                complete();
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败请重试");
                complete();
            }
        };
        ApiRequest.getInstance().getService().upgradeAgent()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    private void userInfo() {
        ServiceSubscriber<ResultData> subscriber = new ServiceSubscriber<ResultData>(context) {

            @Override
            protected void onHandleSuccess(ResultData data) {
                if (data.getCode().equals("200")) {
                    Gson gson = new Gson();
                    // data.getData() is untyped here, so it is serialized back to JSON and parsed
                    // as UserInfo to get a typed object.
                    UserInfo userInfo = gson.fromJson(gson.toJson(data.getData()), UserInfo.class);
                    MyApplication.getInstance().userInfo = userInfo;
                    // The profile is stored as a fastjson string next to the in-memory copy, so
                    // both hold the same profile.
                    SPUtils.setUserInfo(context, JSON.toJSONString(userInfo));
                }

            }

            @Override
            public void onError(Throwable e) {
                // This request started no loading(), so there is nothing to close; a failure is
                // only logged.
                e.printStackTrace();
            }
        };

        ApiRequest.getInstance().getService().userinfo()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);

    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }
}
