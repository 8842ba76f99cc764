/*
 * Logs in or registers with a phone number and an SMS code; a new account also needs an invitation
 * code and a WeChat profile. The invitation row is shown when LoginActivity passes showcode, or
 * when the SMS-code reply reports register as 1. mWatcher keeps the login button selected only
 * while every visible field is filled. For a new account without a WeChat profile, login first
 * starts WeChat authorization; otherwise it calls loginWithSmsCode directly. The WeChat result
 * then arrives in onMessages, which stores it in userInfo and calls login again. On success the
 * token is saved and MainActivity opened.
 */
package com.lorlarix.jxbb.view.lnr;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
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
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.activity.BaseActivity;
import com.lorlarix.jxbb.view.activity.MainActivity;
import com.lorlarix.jxbb.view.activity.RuleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.ll_inviter)
    View inviterLl;
    @BindView(R.id.et_verify)
    EditText verifyEt;
    @BindView(R.id.et_phone)
    EditText phoneEt;
    @BindView(R.id.tv_get_code)
    TextView codeTv;
    @BindView(R.id.et_inviter)
    EditText inviterEt;
    @BindView(R.id.tv_login)
    TextView loginTv;
    /**
     * Holds the WeChat payload, taken from LoginActivity's "userinfo" extra or from onMessages; it
     * stays null until one arrives and is sent as-is to loginWithSmsCode.
     */
    String userInfo;
    boolean showcode = false;

    /**
     * All three inputs share this watcher, so the button state is worked out again after any of
     * them changes.
     */
    private TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtils.isEmpty(verifyEt.getText().toString())
                    || StringUtils.isEmpty(phoneEt.getText().toString())) {
                loginTv.setSelected(false);
            } else {
                // isShown is false while the row is GONE. With phone and code filled, a hidden row
                // gives selected; a shown row with an empty invitation code gives not selected.
                if (!inviterEt.isShown() || !StringUtils.isEmpty(inviterEt.getText().toString())) {
                    loginTv.setSelected(true);
                }else {
                    loginTv.setSelected(false);
                }
            }
        }
    };

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        // Defaults to false when the extra is absent, as it is when the screen is opened through
        // phoneLogin.
        showcode = getIntent().getBooleanExtra("showcode", false);
        if (showcode) {
            inviterLl.setVisibility(View.VISIBLE);
        } else {
            inviterLl.setVisibility(View.GONE);
        }
        userInfo = getIntent().getStringExtra("userinfo");
        phoneEt.addTextChangedListener(mWatcher);
        verifyEt.addTextChangedListener(mWatcher);
        inviterEt.addTextChangedListener(mWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
    }

    /** The code button's 60 s countdown, cancelled when the screen goes. */
    private CountDownTimer timer;

    @OnClick(R.id.tv_get_code)
    public void getCode() {
        String phone = phoneEt.getText().toString();
        if (StringUtils.isEmpty(phone)) {
            showToast("请先输入手机号！");
            return;
        } else if (phone.length() != 11) {
            showToast("请先输入正确的手机号！");
            return;
        }
        // The button is disabled before the request so repeated taps cannot start a second one.
        // Each failure path enables it again, and on success the countdown takes over.
        codeTv.setEnabled(false);
        loading();
        ServiceSubscriber<ResultData> mSubscriber = new ServiceSubscriber<ResultData>(this) {
            @Override
            protected void onHandleSuccess(ResultData resultData) {
                // Any code other than 200 shows the server's own message and lets the user try
                // again.
                if (!resultData.getCode().equals("200")) {
                    showToast(resultData.getMsg());
                    codeTv.setEnabled(true);
                    complete();
                    return;
                } else {
                    setCountDown();

                    Gson gson = new Gson();

                    // The untyped data is written to JSON text and read back as a JSONObject so
                    // its "register" key can be looked up. When the key is absent, the row keeps
                    // its current visibility.
                    JSONObject obj = gson.fromJson(gson.toJson(resultData.getData()), JSONObject.class);
                    if (obj.containsKey("register")) {
                        // A register value of 1 shows the invitation row; any other value hides
                        // it.
                        if (obj.getInteger("register") == 1) {
                            inviterLl.setVisibility(View.VISIBLE);
                        } else {
                            inviterLl.setVisibility(View.GONE);
                        }
                    }

                }
                complete();
            }

            @Override
            public void onError(Throwable e) {
                showToast("验证码获取失败，请重新获取");
                codeTv.setEnabled(true);
                complete();
            }


        };
        ApiRequest.getInstance().getService().sendSmsCode(phone)
                .compose(ServiceRxSchedulers.compose(this)).subscribe(mSubscriber);
    }

    private void setCountDown() {
        // Runs for 60000 ms in steps of 1000 ms. A tick with 59400 ms left shows 59, because
        // integer division drops the remainder.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabling again on each tick keeps the button off for the whole minute.
                codeTv.setEnabled(false);
                codeTv.setText("已发送(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Once the time is up, the button is enabled again with its original label and the
                // red_text colour.
                codeTv.setEnabled(true);
                codeTv.setText("获取验证码");
                codeTv.setTextColor(getResources().getColor(R.color.red_text));
            }
        };
        timer.start();
    }

    @OnClick(R.id.tv_login)
    public void login() {
        // The selected state set by mWatcher acts as the enabled flag, so taps on an incomplete
        // form do nothing.
        if (!loginTv.isSelected()) {
            return;
        }
        // a new account brings its WeChat profile: ask WeChat only when none is held yet
        if (inviterEt.isShown() && StringUtils.isEmpty(userInfo)) {
            loginWx();
            return;
        }
        String code = verifyEt.getText().toString();
        String inviter_code = inviterEt.getText().toString();
        String phone = phoneEt.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            showToast("请输入手机号！");
            return;
        }

        if (StringUtils.isEmpty(code)) {
            showToast("请输入验证码！");
            return;
        }

        if (inviterEt.isShown()) {
            if (StringUtils.isEmpty(inviter_code)) {
                showToast("请输入邀请码！");
                return;
            }
        }

        loading();

        ServiceSubscriber<ResultData<JSONObject>> mSubscriber = new ServiceSubscriber<ResultData<JSONObject>>(this) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> resultData) {
                if (!resultData.getCode().equals("200")) {
                    showToast(resultData.getMsg());
                    complete();
                    return;
                }
                JSONObject object = resultData.getData();
                String token = object.getString("token");
                // As in LoginActivity, token abc is saved as "Bearer abc".
                SPUtils.setUserToken(RegisterActivity.this, "Bearer " + token);
                ApiRequest.resetApiRequest();
                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                startActivity(intent);

                MobclickAgent.onEvent(MyApplication.getInstance(),"event_login");

                // Other EventBus subscribers receive "in"; this activity's own onMessages filters
                // it out.
                EventBus.getDefault().post("in");
                finish();
                complete();
            }

            @Override
            public void onError(Throwable e) {
                showToast("登录失败，请重新登录");
                complete();
            }
        };
        // userInfo can still be null here while the invitation row is hidden, since the WeChat
        // step is forced only for new accounts.
        ApiRequest.getInstance().getService().loginWithSmsCode(2, userInfo, code, inviter_code, phone)
                .compose(ServiceRxSchedulers.compose(this)).subscribe(mSubscriber);
    }

    private void loginWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (MyApplication.api == null) {
            MyApplication.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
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

    @Subscribe
    public void onMessages(String message) {
        // Control strings are skipped, and any other string is treated as the WeChat result.
        if (message.equals("in") || message.equals("out") || message.equals("updaterole")) return;
        this.userInfo = message;
        // Calling login again resumes the submit that loginWx interrupted; with userInfo now set,
        // the WeChat branch is passed over.
        login();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @OnClick(R.id.tv_rule)
    public void goRule() {
        // The rules screen opens on top, and this activity stays underneath it.
        startActivity(new Intent(this, RuleActivity.class));
    }
}
