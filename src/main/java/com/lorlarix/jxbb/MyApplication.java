/*
 * Runs once at process start. It stores the Application in a static field and creates and
 * registers the WeChat API client that other screens reach through the static api field. It also
 * rebuilds the cached login from the string SPUtils returns.
 */
package com.lorlarix.jxbb;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlarix.jxbb.entity.UserInfo;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.utils.StringUtils;

public class MyApplication extends Application {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static IWXAPI api;
    private static MyApplication instance;
    public UserInfo userInfo;
    public long downId;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance is usable as soon as onCreate begins.
        instance = this;
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        String info = SPUtils.getUserInfo(this);
        if (StringUtils.isNotEmpty(info)) {
            // userInfo stays null unless StringUtils.isNotEmpty accepts the cached string;
            // fastjson fills the nested SysLevel in the same parse.
            userInfo = JSON.parseObject(info, UserInfo.class);
        }
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }
}
