/*
 * Settings screen with a version label, logout, an agreement page and an update check. The update
 * check (cv or update) fetches version data and compares its vid with the installed version code;
 * when vid is higher it builds an UpdateDialog. On API 23 and above, the dialog is shown only
 * after the storage permissions are confirmed, or granted in onRequestPermissionsResult. Below API
 * 23 it is shown at once. Logout clears the stored token and profile, resets ApiRequest, empties
 * the shared user and posts "out" on EventBus before closing.
 */
package com.lorlarix.jxbb.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.utils.DeviceInfoUtil;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.UpdateDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {

    @BindView(R.id.rl_logout)
    View logoutV;
    @BindView(R.id.tv_version)
    TextView versionTv;

    /**
     * Created by the update check and read by showUpdateDialog; it stays null until a newer
     * version is found.
     */
    UpdateDialog updateDialog;

    String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Filled by initPermission with the permissions not yet granted; only its size decides whether
     * to ask.
     */
    List<String> mPermissionList = new ArrayList<>();
    /**
     * onRequestPermissionsResult acts only on results that carry this code.
     */
    private final int mRequestCode = 100;//权限请求码


    @Override
    public void init() {
        setTitle("设置");
        versionTv.setText(DeviceInfoUtil.getLocalVersionName(this));
        // The logout row is hidden when no user is loaded in MyApplication.
        logoutV.setVisibility(MyApplication.getInstance().userInfo == null ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.rl_logout)
    public void logout() {
        // The stored token and profile are overwritten with empty strings rather than removed.
        SPUtils.setUserToken(this, "");
        SPUtils.setUserInfo(this, "");
        ApiRequest.resetApiRequest();

        MyApplication.getInstance().userInfo = null;
        // Any EventBus subscriber for String events receives "out", and then this screen closes.
        EventBus.getDefault().post("out");
        finish();
    }

    @OnClick(R.id.rl_update)
    public void cv() {
        ServiceSubscriber<ResultData<JSONObject>> subscriber = new ServiceSubscriber<ResultData<JSONObject>>(this) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> data) {
                if (data != null && data.getData() != null) {
                    String des = data.getData().getString("desc");
                    String url = data.getData().getString("url");
                    // For example, a vid of 12 against an installed code of 11 leads to the
                    // dialog, while 11 or less shows the no-update toast.
                    if (data.getData().getInteger("vid") > DeviceInfoUtil.getVersionCode(SettingsActivity.this)) {
                        updateDialog = new UpdateDialog(SettingsActivity.this, des, url);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上动态权限
                            // On these systems the dialog waits for initPermission, or for the
                            // permission callback when a request is needed.
                            initPermission();
                        } else {
                            showUpdateDialog();
                        }
                    } else {
                        showToast("暂无更新");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败请重试");
            }
        };
        ApiRequest.getInstance().getService().cv()
                .compose(ServiceRxSchedulers.compose(this))
                .subscribe(subscriber);
    }

    /**
     * Runs the same check as cv, but the request carries a version string and the reply is a bare
     * JSONObject instead of a ResultData wrapper.
     */
    public void update(String version) {
        ServiceSubscriber<JSONObject> subscriber = new ServiceSubscriber<JSONObject>(this) {
            @Override
            protected void onHandleSuccess(JSONObject object) {
                if (object != null) {
                    String des = object.getString("desc");
                    String url = object.getString("url");
                    if (object.getInteger("vid") > DeviceInfoUtil.getVersionCode(SettingsActivity.this)) {
                        updateDialog = new UpdateDialog(SettingsActivity.this, des, url);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//android 6.0以上动态权限
                            initPermission();
                        } else {
                            showUpdateDialog();
                        }
                    } else {
                        showToast("暂无更新");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("请求失败请重试");
            }
        };
        ApiRequest.getInstance().getService().updateApp(version)
                .compose(ServiceRxSchedulers.compose(this))
                .subscribe(subscriber);
    }

    private void showUpdateDialog() {
        // Does nothing if no newer version has created the dialog yet.
        if (updateDialog != null) {
            updateDialog.show();
        }
    }

    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限到mPermissionList中
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // All entries in permissions are requested, not only the missing ones in
            // mPermissionList. The system reports the outcome to onRequestPermissionsResult with
            // code 100.
            ActivityCompat.requestPermissions(this, permissions, mRequestCode);
        } else {
            //说明权限都已经通过
            showUpdateDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mRequestCode == requestCode) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            // If grantResults is empty, no denial is seen and the dialog is shown.
            for (int i = 0; i < grantResults.length; i++) {
                // A single denial among the two is enough to withhold the dialog.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showToast("请允许权限，否则无法使用功能");
            } else {
                showUpdateDialog();
            }
        }


    }

    @OnClick(R.id.rl_rule)
    public void rule() {
        // Opens RuleActivity, which loads its text from the server.
        Intent intent = new Intent(this, RuleActivity.class);
        startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_settings;
    }
}
