/*
 * Shows the signed-in user's profile screen and sends taps to other screens. init registers for
 * EventBus strings, then either refreshes the user from the server or switches to the logged-out
 * layout; the "in" and "out" messages drive the same two paths later. A fetched profile is stored
 * in MyApplication and SPUtils and then drawn by setUserInfo. A 401 clears both stores and posts
 * "out", which comes back here as logout(). Grid taps open activities by position, and the share
 * item checks storage permissions before it fetches the QR image.
 */
package com.lorlarix.jxbb.view.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.MineTabAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.MineTab;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.DensityUtil;
import com.lorlarix.jxbb.utils.MsgDialog;
import com.lorlarix.jxbb.utils.QRCodeDialog;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.activity.AboutUsActivity;
import com.lorlarix.jxbb.view.activity.BusinessActivity;
import com.lorlarix.jxbb.view.activity.EarnActivity;
import com.lorlarix.jxbb.view.activity.FeedBackActivity;
import com.lorlarix.jxbb.view.activity.InviteActivity;
import com.lorlarix.jxbb.view.activity.OrdersActivity;
import com.lorlarix.jxbb.view.activity.QuestionActivity;
import com.lorlarix.jxbb.view.activity.SettingsActivity;
import com.lorlarix.jxbb.view.activity.VipCenterActivity;
import com.lorlarix.jxbb.view.activity.WalletActivity;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives grid taps through onItemClick, because initTab registers this fragment as the adapter's
 * item listener.
 */
public class MineFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_vip)
    RecyclerView vipRv;
    @BindView(R.id.iv_head)
    ImageView headIv;
    @BindView(R.id.tv_name)
    TextView nameTv;
    @BindView(R.id.tv_phone)
    TextView phoneTv;
    @BindView(R.id.tv_code)
    TextView codeTv;
    @BindView(R.id.iv_level)
    ImageView levelIv;
    @BindView(R.id.ll_info)
    View infoV;
    @BindView(R.id.iv_settings)
    View settingV;
    @BindView(R.id.tv_login)
    View loginTv;
    @BindView(R.id.rl_vip_label)
    View vipRl;
    @BindView(R.id.ll_option)
    View optionLl;


    /**
     * Filled once by initTab from the label and icon arrays; its order is the position order that
     * onItemClick switches on.
     */
    List<MineTab> vipTabs = new ArrayList<MineTab>();
    MineTabAdapter vipAdapter;
    /**
     * Indexed by user level minus one in setUserInfo, so level 1 maps to ic_user and level 4 to
     * ic_diamond; the level must be between 1 and 4 to stay inside the array.
     */
    public int[] levelIds = new int[]{R.mipmap.ic_user, R.mipmap.ic_gold,
            R.mipmap.ic_pt, R.mipmap.ic_diamond};
    String[] permissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Rebuilt on each initPermission call with only the permissions not yet granted; it decides
     * whether to ask, but the request itself passes the full permissions array.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * Must equal the code checked in onRequestPermissionsResult, so that results of other
     * permission requests are ignored there.
     */
    private final int mRequestCode = 100;
    /**
     * Customer-service account from the last successful getRandWxAccount call; the dialog's copy
     * button reads it.
     */
    String kefu;
    /**
     * Stays null until an account has been fetched, so a null here makes the service row fetch
     * again instead of reopening the dialog.
     */
    MsgDialog msgDialog;


    /**
     * Strings other than "in" and "out", including the "updaterole" that userInfo() posts, fall
     * through without effect.
     */
    @Subscribe
    public void onMessages(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (msg.equals("in")) {
            userInfo();
        } else if (msg.equals("out")) {
            logout();
        }
    }

    /**
     * Switches to the logged-out layout: the profile views and the VIP grid are hidden and the
     * login prompt is shown.
     */
    private void logout() {
        nameTv.setVisibility(View.GONE);
        infoV.setVisibility(View.GONE);
        levelIv.setVisibility(View.GONE);
        loginTv.setVisibility(View.VISIBLE);
        vipRv.setVisibility(View.GONE);
        vipRl.setVisibility(View.GONE);

        // A top margin of minus dip2px(60) pulls the options block upward; setUserInfo puts it
        // back to 0 for users whose role is not 4.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionLl.getLayoutParams();
        params.topMargin = -DensityUtil.dip2px(context,60);
        optionLl.setLayoutParams(params);
    }

    /**
     * Fetches the profile from the server; loading() is closed by complete() in both the success
     * and the error callback.
     */
    private void userInfo() {
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData>(context) {
            @Override
            protected void onHandleSuccess(ResultData data) {
                // Only the codes "200" and "401" are acted on; any other code just ends the
                // loading state.
                if (data.getCode().equals("200")) {
                    // getData() is serialized back to JSON and parsed as UserInfo, which turns the
                    // untyped payload into the typed entity.
                    Gson gson = new Gson();
                    String json = gson.toJson(data.getData());
                    UserInfo info = gson.fromJson(json, UserInfo.class);
                    MyApplication.getInstance().userInfo = info;
                    SPUtils.setUserInfo(context, JSON.toJSONString(info));
                    // Posted before setUserInfo so other subscribers learn of the new role; this
                    // fragment's own onMessages ignores this string.
                    EventBus.getDefault().post("updaterole");
                    setUserInfo();
                } else if (data.getCode().equals("401")) {
                    // A 401 clears the saved token and profile and resets ApiRequest; the "out"
                    // post also reaches this fragment's onMessages, which calls logout().
                    SPUtils.setUserToken(context, "");
                    SPUtils.setUserInfo(context, "");
                    ApiRequest.resetApiRequest();
                    MyApplication.getInstance().userInfo = null;
                    EventBus.getDefault().post("out");
                }
                complete();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                complete();
            }
        };
        ApiRequest.getInstance().getService().userinfo()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * Does nothing when no profile is cached, so whatever layout is current stays as it is.
     */
    private void setUserInfo() {
        if (MyApplication.getInstance().userInfo != null) {
            nameTv.setVisibility(View.VISIBLE);
            infoV.setVisibility(View.VISIBLE);
            levelIv.setVisibility(View.VISIBLE);
            loginTv.setVisibility(View.GONE);
            nameTv.setText(MyApplication.getInstance().userInfo.getNickname());
            phoneTv.setText("手机号：" + MyApplication.getInstance().userInfo.getUsername());
            codeTv.setText("邀请码：" + MyApplication.getInstance().userInfo.getId());
            Glide.with(context.getApplicationContext()).load(MyApplication.getInstance().userInfo.getAvatar()).into(headIv);
            levelIv.setImageDrawable(getResources().getDrawable(levelIds[MyApplication.getInstance().userInfo.getLevel() - 1]));
            // Role 4 gets the same collapsed VIP section as the logged-out layout; any other role
            // shows the grid and sets the margin back to zero.
            if (MyApplication.getInstance().userInfo.getRole() == 4) {
                vipRv.setVisibility(View.GONE);
                vipRl.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionLl.getLayoutParams();
                params.topMargin = -DensityUtil.dip2px(context,60);
                optionLl.setLayoutParams(params);
            } else {
                vipRv.setVisibility(View.VISIBLE);
                vipRl.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionLl.getLayoutParams();
                params.topMargin = 0;
                optionLl.setLayoutParams(params);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_mine;
    }

    /**
     * The profile refresh runs only when a cached profile exists, so a signed-out start makes no
     * server call here.
     */
    @Override
    public void init() {
        // Registration has to come before any post this fragment should see; onDestroy undoes it.
        EventBus.getDefault().register(this);
        vipRv.setLayoutManager(new GridLayoutManager(context, 4));
        initTab();
        if (MyApplication.getInstance().userInfo != null) {
            userInfo();
        } else {
            logout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one MineTab per label and takes the icon at the same index; a missing icon entry
     * yields -1. It appends to vipTabs without clearing it, and init is its only caller.
     */
    private void initTab() {
        String[] tabName = getResources().getStringArray(R.array.mine_vip_service_lable);
        TypedArray iconResources = getResources().obtainTypedArray(R.array.mine_vip_service_icon);
        for (int i = 0; i < tabName.length; i++) {
            vipTabs.add(new MineTab(tabName[i], iconResources.getResourceId(i, -1)));
        }
        // The TypedArray is handed back once all icon ids are read; it must not be read after
        // recycle().
        iconResources.recycle();
        vipAdapter = new MineTabAdapter(vipTabs);
        vipRv.setAdapter(vipAdapter);
        vipAdapter.setOnItemClickListener(this);
    }

    @Override
    public String getTitle() {
        return null;
    }


    /**
     * Each bound id opens its activity, except the service row, which shows the customer-service
     * dialog.
     */
    @OnClick({R.id.rl_question, R.id.rl_service, R.id.rl_feedback, R.id.rl_business, R.id.rl_about})
    public void more(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_question:        //Question
                intent.setClass(context, QuestionActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_service:       //Service
                // The first tap, and any tap after a fetch that produced no dialog, loads an
                // account; later taps reuse the dialog already built.
                if (msgDialog == null) {
                    getRandWxAccount();
                } else {
                    msgDialog.show();
                }
                break;
            case R.id.rl_feedback:        //FeedBack
                intent.setClass(context, FeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_business:        //Business
                intent.setClass(context, BusinessActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_about:        //About Us
                intent.setClass(context, AboutUsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @OnClick({R.id.tv_code})
    public void copyCode() {
        // The numeric id is turned into a String by concatenating it with an empty string, and is
        // copied as the invitation code shown in codeTv.
        StringUtils.CopyToClipboard(context, "" + MyApplication.getInstance().userInfo.getId());
        showToast("复制成功!");
    }

    @OnClick(R.id.iv_settings)
    public void goSettings() {
        startActivity(new Intent(context, SettingsActivity.class));
    }

    @OnClick(R.id.tv_login)
    public void login() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * A refresh re-requests the profile even when no profile is cached.
     */
    @Override
    public void onRefresh() {
        super.onRefresh();
        userInfo();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Positions follow the order of the mine_vip_service_lable array; a position above 5 does
        // nothing.
        switch (position) {
            case 0:        //Orders
                intent.setClass(context, OrdersActivity.class);
                startActivity(intent);
                break;
            case 1:        //Earn
                intent.setClass(context, EarnActivity.class);
                startActivity(intent);
                break;
            case 2:        //Wallet
                intent.setClass(context, WalletActivity.class);
                startActivity(intent);
                break;
            case 3:        //Vip
                intent.setClass(context, VipCenterActivity.class);
                startActivity(intent);
                break;
            case 4:        //Invite
                intent.setClass(context, InviteActivity.class);
                startActivity(intent);
                break;
            case 5:        //Share QR code
                // The share item goes through the storage-permission check before the QR request.
                initPermission();
                break;
        }
    }

    /**
     * Requests the share image for the current user id and shows the "pic" value in a
     * QRCodeDialog; unlike userInfo() it does not call loading().
     */
    private void getShareUrl() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<JSONObject>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> data) {
                QRCodeDialog qrCodeDialog = new QRCodeDialog(context,
                        data.getData().getString("pic"));
                qrCodeDialog.show();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };
        ApiRequest.getInstance().getService().getShare("" + MyApplication.getInstance().userInfo.getId())
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    /**
     * Collects the ungranted permissions. If any are missing, the full set is requested and the
     * flow continues in onRequestPermissionsResult; otherwise the share URL is fetched at once.
     */
    private void initPermission() {
        mPermissionList.clear();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);
            }
        }
        if (mPermissionList.size() > 0) {
            requestPermissions(permissions, mRequestCode);
        } else {
            getShareUrl();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denial is enough to block the share with a toast. An empty grantResults array,
        // as when the request is interrupted, leaves the flag false and goes on to getShareUrl.
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限  
                showToast("请允许权限，否则无法使用功能");
            } else {
                //全部获取权限
                getShareUrl();
            }
        }
    }


    /**
     * Fetches a customer-service account and builds the copy dialog; a null payload leaves
     * msgDialog null, so the next tap tries again.
     */
    private void getRandWxAccount() {
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<JSONObject>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> data) {
                if (data.getData() != null) {
                    kefu = data.getData().getString("account");
                    // The dialog's confirm action copies kefu to the clipboard and shows a toast.
                    msgDialog = new MsgDialog(context, kefu,
                            "复制客服微信", "复制", new MsgDialog.EnsureListener() {
                        @Override
                        public void ensure() {
                            StringUtils.CopyToClipboard(context, kefu);
                            showToast("复制成功");
                        }
                    });
                    msgDialog.show();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only show a retry toast; msgDialog keeps whatever value it had.
                showToast("请求失败请重试");
            }
        };
        ApiRequest.getInstance().getService().getRandWxAccount()
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);

    }

}
