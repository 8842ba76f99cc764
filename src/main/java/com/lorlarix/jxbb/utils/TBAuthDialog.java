/*
 * Dialog with one button that starts Taobao authorisation through the Alibaba Baichuan SDK. With
 * no app user logged in, the tap opens LoginActivity. Otherwise it asks the backend for an
 * authorisation URL for the user's id. On success the dialog closes and the Baichuan login screen
 * opens, and after a successful login that URL is opened through AlibcTrade.
 */
package com.lorlarix.jxbb.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

public class TBAuthDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public TBAuthDialog(Context context) {
        super(context, R.style.dialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tbauth);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView(){
        findViewById(R.id.tv_auth).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_auth:
                getAuthUrl();
                break;
                default:
                    break;
        }
    }

    private void getAuthUrl(){
        // Without a logged-in app user, no request is made and the dialog stays open behind
        // LoginActivity.
        if(MyApplication.getInstance().userInfo==null){
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            return;
        }
        ServiceSubscriber<ResultData<String>> subscriber=new ServiceSubscriber<ResultData<String>>(mContext) {
            @Override
            protected void onHandleSuccess(ResultData<String> resultData) {
                authTaoBao(resultData.getData());
            }

            // Backend failures are only printed; the dialog stays open and the user sees no
            // message.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }
        };
        // The user id is sent as a decimal string.
        ApiRequest.getInstance().getService().getAgentTbAuthUrl(MyApplication.getInstance().userInfo.getId()+"")
                .compose(ServiceRxSchedulers.<ResultData<String>>compose(mContext))
                .subscribe(subscriber);
    }

    private void authTaoBao(final String authUrl) {
        // The dialog closes first, since the rest of the flow runs in the login screen and in the
        // page opened after it.
        dismiss();
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(new AlibcLoginCallback() {

            @Override
            public void onSuccess(int code, String openId, String nick) {
                Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
                AlibcShowParams alibcShowParams = new AlibcShowParams();
                // Auto open type with the JumpH5 failure mode: if the native app cannot open the
                // URL, the SDK falls back to an H5 page.
                alibcShowParams.setOpenType(OpenType.Auto);
                alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
                // The cast requires mContext to be an Activity.
                AlibcTrade.openByUrl((Activity) mContext, "", authUrl, null, new WebViewClient(), new WebChromeClient(), alibcShowParams, null, null, new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        // Trade failures are only logged under the tbauth tag, and success does
                        // nothing here.
                        Log.d("tbauth",code+msg);
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // A login failure shows the SDK's message after the fixed text.
                Toast.makeText(mContext, "登录失败 " + msg, Toast.LENGTH_LONG).show();
            }
        });

    }
}
