/*
 * Shows the signed-in user's nickname, username and avatar, and offers three actions: close,
 * request a withdrawal, or copy a customer service account to the clipboard. A withdrawal request
 * goes to the server through ApiRequest. A "501" reply opens a MsgDialog with this dialog as its
 * listener, and its confirm button lands in ensure, which opens RealInfoVerifyActivity. The
 * account to copy is fetched from the server on first use and cached in kefu for later presses.
 * The context must be a BaseActivity, because every toast casts it to one.
 */
package com.lorlarix.jxbb.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.view.activity.BaseActivity;
import com.lorlarix.jxbb.view.activity.RealInfoVerifyActivity;

public class WithdrawDialog extends Dialog implements View.OnClickListener, MsgDialog.EnsureListener {

    private Context mContext;
    /**
     * Stays null until getRandWxAccount succeeds; after that, copy presses reuse it without a
     * network call.
     */
    private String kefu;
    
    public WithdrawDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_withdraw);
        setCanceledOnTouchOutside(true);

        initView();
    }


    private void initView(){
        TextView tv_username = findViewById(R.id.tv_username);
        TextView tv_phone = findViewById(R.id.tv_phone);
        ImageView iv_head = findViewById(R.id.iv_head);
        
        tv_username.setText(MyApplication.getInstance().userInfo.getNickname());
        tv_phone.setText(MyApplication.getInstance().userInfo.getUsername());
        // Glide is given the application context, so the load is tied to the application's
        // lifecycle rather than to the hosting activity.
        Glide.with(mContext.getApplicationContext())
                .load(MyApplication.getInstance().userInfo.getAvatar())
                .into(iv_head);

        findViewById(R.id.tv_dismiss).setOnClickListener(this);
        findViewById(R.id.tv_ensure).setOnClickListener(this);
        findViewById(R.id.tv_copy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_dismiss:
                dismiss();
                break;
            case R.id.tv_ensure:
                applyWithdraw();
                // The dialog closes while the request is still in flight. The subscriber reports
                // through mContext, so its toasts and follow-up dialog do not depend on this
                // dialog still being shown.
                dismiss();
                break;
            case R.id.tv_copy:
                if (StringUtils.isNotEmpty(kefu)){
                    StringUtils.CopyToClipboard(mContext,kefu);
                    ((BaseActivity) mContext).showToast("复制成功");
                }else {
                    //请求接口复制客服的微信
                    getRandWxAccount();
                }
                break;
            default:
                break;
        }
    }

    //申请提现
    private void applyWithdraw() {

        ServiceSubscriber<ResultData> subscriber = new ServiceSubscriber<ResultData>(mContext) {
            @Override
            protected void onHandleSuccess(ResultData result) {
                // The code is compared as a string. Any other code, success or failure alike, only
                // shows the server's message as a toast.
                if (result.getCode().equals("501")){
                    //需要实名验证才能进行操作
                    MsgDialog msgDialog = new MsgDialog(mContext,result.getMsg(),"去认证",WithdrawDialog.this);
                    msgDialog.show();
                }else {
                    ((BaseActivity) mContext).showToast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) mContext).showToast("提现失败");
            }
        };
        ApiRequest.getInstance().getService().applyTixian(2)
                .compose(ServiceRxSchedulers.compose(mContext))
                .subscribe(subscriber);
    }

    // 获取客服微信账号
    private void getRandWxAccount(){
        ServiceSubscriber<ResultData<JSONObject>> serviceSubscriber = new ServiceSubscriber<ResultData<JSONObject>>(mContext) {
            @Override
            protected void onHandleSuccess(ResultData<JSONObject> result) {
                // A null data payload leaves kefu unset and shows nothing, so the next copy press
                // requests the account again.
                if (result.getData()!= null){
                    kefu = result.getData().getString("account");
                    StringUtils.CopyToClipboard(mContext,kefu);
                    ((BaseActivity) mContext).showToast("复制成功");
                }
            }

            @Override
            public void onError(Throwable e) {
                ((BaseActivity) mContext).showToast("复制失败");
            }
        };
        ApiRequest.getInstance().getService().getRandWxAccount()
                .compose(ServiceRxSchedulers.compose(mContext))
                .subscribe(serviceSubscriber);
    }
    

    @Override
    public void ensure() {
        //跳转到实名认证界面
        Intent intent = new Intent(mContext, RealInfoVerifyActivity.class);
        mContext.startActivity(intent);
    }
}
