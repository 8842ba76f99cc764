/*
 * Handles replies the WeChat app sends back. A successful login authorization code is exchanged
 * for an access token and openid. These are then used to fetch the WeChat user profile, which is
 * posted on the default EventBus as its JSON string. Every path ends in finish: a non-login or
 * failed response, a reply without the expected key, or a network error. The activity stays open
 * with no layout while the two chained requests are in flight.
 */
package com.lorlarix.jxbb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信回调：登录授权的code换取access token，再取微信用户信息，以JSON字符串通过EventBus发给登录/注册页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent and calls back onReq or onResp on this activity.
        MyApplication.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent instead of the one that
        // started the activity.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful auth response continues. Cancel, denial or any other response type
        // closes the activity.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getAccessToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void getAccessToken(String code) {
        // Exchanges the one-time code for an access token using this app's id and secret.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + MyApplication.APP_ID
                + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code";
        ApiRequest.getInstance().getService().getAccessToken(url)
                .compose(ServiceRxSchedulers.<JSONObject>compose(this))
                .subscribe(new ServiceSubscriber<JSONObject>(this) {
                    @Override
                    protected void onHandleSuccess(JSONObject token) {
                        // 微信出错时返回errcode/errmsg而没有access_token
                        if (!token.containsKey("access_token")) {
                            finish();
                            return;
                        }
                        // The openid from the same reply identifies the user for the profile
                        // request.
                        getWxUserInfo(token.getString("access_token"), token.getString("openid"));
                    }

                    @Override
                    public void onError(Throwable t) {
                        // A network or parsing failure also closes the activity, and nothing is
                        // posted.
                        finish();
                    }
                });
    }

    private void getWxUserInfo(String accessToken, String openid) {
        // Both the token and the openid are needed to read this user's profile.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openid;
        ApiRequest.getInstance().getService().getWxUserInfo(url)
                .compose(ServiceRxSchedulers.<JSONObject>compose(this))
                .subscribe(new ServiceSubscriber<JSONObject>(this) {
                    @Override
                    protected void onHandleSuccess(JSONObject userInfo) {
                        if (userInfo.containsKey("openid")) {
                            // Only a reply containing openid is posted, and it is posted as a
                            // String event, so receivers must subscribe to String.
                            EventBus.getDefault().post(userInfo.toJSONString());
                        }
                        // Finishes after a good or bad reply alike, so nothing here is shown
                        // again.
                        finish();
                    }

                    @Override
                    public void onError(Throwable t) {
                        finish();
                    }
                });
    }
}
