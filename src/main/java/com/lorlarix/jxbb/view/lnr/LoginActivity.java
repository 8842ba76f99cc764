/*
 * Offers two ways to sign in. The phone button hands off to RegisterActivity, and the WeChat
 * button asks the WeChat SDK for a user-info authorization. The activity registers on the default
 * EventBus in init and unregisters in onDestroy. While registered, any posted String other than
 * the three control words is taken as the WeChat result and sent to userAuth. The server's code
 * then picks the next screen: 211 opens RegisterActivity with the payload and the invitation row
 * shown, and 200 stores the token and opens MainActivity.
 */
package com.lorlarix.jxbb.view.lnr;

import android.content.Intent;
import android.util.Log;

import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.utils.SPUtils;
import com.lorlarix.jxbb.view.activity.BaseActivity;
import com.lorlarix.jxbb.view.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity {

    @Override
    public void init() {
        EventBus.getDefault().register(this);
    }

    @OnClick(R.id.tv_phone)
    public void phoneLogin() {
        startActivity(new Intent(this, RegisterActivity.class));
        // finish takes this screen off the back stack, so leaving RegisterActivity does not return
        // here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loginWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (MyApplication.api == null) {
            // The API object is kept on MyApplication, so it is created only on first use and is
            // then shared with RegisterActivity's loginWx.
            MyApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        // Without the WeChat app no request can be sent, so the method stops after the toast.
        if (!MyApplication.api.isWXAppInstalled()) {
            showToast("您手机尚未安装微信，请安装后再登录");
            return;
        }
        MyApplication.api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_xb_live_state";

        MyApplication.api.sendReq(req);
    }


    @OnClick(R.id.tv_wechat)
    public void wechatLogin() {
        loginWx();
    }

    @Subscribe
    public void onMessages(final String message) {
        // This activity also receives the "in" it posts itself on success; without this filter
        // that word would be sent to userAuth as WeChat data.
        if (message.equals("in") || message.equals("out") || message.equals("updaterole")) return;
        //微信登录
        startLogin(message);
    }

    private void startLogin(final String message) {
        ServiceSubscriber<ResultData<JSONObject>> mSubscriber = new ServiceSubscriber<ResultData<JSONObject>>(this) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> resultData) {
                String code = resultData.getCode();
                // 211 means the WeChat account has no user yet: the payload goes on as "userinfo"
                // so RegisterActivity can reuse it, and "showcode" makes that screen show the
                // invitation-code row.
                if (code.equals("211")){
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    intent.putExtra("userinfo",message);
                    intent.putExtra("showcode", true);
                    startActivity(intent);
                    showToast("未注册，请先注册！");
                    finish();
                } else if (code.equals("200")){
                    JSONObject object = resultData.getData();
                    String token = object.getString("token");
                    // The stored value carries its prefix, e.g. token abc is saved as "Bearer
                    // abc".
                    SPUtils.setUserToken(LoginActivity.this, "Bearer " + token);
                    ApiRequest.resetApiRequest();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);

                    MobclickAgent.onEvent(MyApplication.getInstance(),"event_login");

                    showToast("登录成功！");
                    // Other EventBus subscribers receive "in"; this activity's own onMessages
                    // drops it through the filter above.
                    EventBus.getDefault().post("in");
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("wenzi", "userAuth failed", e);
                showToast("登录失败，请重新登录");
            }
        };
        // The same literal 2 is passed as the first argument to loginWithSmsCode in
        // RegisterActivity.
        ApiRequest.getInstance().getService().userAuth(2, message)
                .compose(ServiceRxSchedulers.compose(this)).subscribe(mSubscriber);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }
}
