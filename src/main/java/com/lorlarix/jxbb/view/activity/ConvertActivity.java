/*
 * Converts text through the service. The user fills the input by intent extra, paste or typing,
 * then taps convert, and the returned text appears in the result box, sometimes with a picture.
 * Converting needs a logged-in user and non-empty input. The picture URL from the last response
 * that had one is kept in a field, so a tap on the image can open it in the photo viewer.
 */
package com.lorlarix.jxbb.view.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.Transfer;
import com.lorlarix.jxbb.utils.StringUtils;
import com.lorlarix.jxbb.view.lnr.LoginActivity;

import java.util.Arrays;

public class ConvertActivity extends BaseActivity {
    @BindView(R.id.et_transfer)
    EditText transferEt;
    @BindView(R.id.et_result)
    EditText resultEt;
    @BindView(R.id.rv_pic)
    View picV;
    @BindView(R.id.iv_transfer)
    ImageView transferIv;

    /**
     * URL of the last non-empty picture from a conversion; a later response without a picture
     * leaves it, and the picture panel, unchanged.
     */
    private String pic;

    @Override
    public void init() {
        setTitle("转链工具");
        String wenan = getIntent().getStringExtra("wenan");
        // Only a non-empty extra replaces the input; without it the field keeps its layout
        // content.
        if (StringUtils.isNotEmpty(wenan)) {
            transferEt.setText(wenan);
        }
    }

    private void getGoodsTransfer() {
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<Transfer>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<Transfer> data) {
                if (data.getData() != null) {
                    resultEt.setText(data.getData().getWenan1());
                    if (StringUtils.isNotEmpty(data.getData().getPic())) {
                        pic = data.getData().getPic();
                        picV.setVisibility(View.VISIBLE);
                        Glide.with(context).load(data.getData().getPic()).into(transferIv);
                    }
                }
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };
        // Sends the input text exactly as it is in the field at this moment; convertWenan checks
        // it before calling here.
        ApiRequest.getInstance().getService().transferWenan(transferEt.getText().toString()).compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    @OnClick(R.id.tv_convert)
    public void convertWenan() {
        // With no logged-in user the login screen opens and nothing is sent.
        if (MyApplication.getInstance().userInfo == null) {
            startActivity(new Intent(this, LoginActivity.class));
            showToast("请先登录！");
            return;
        }
        if (StringUtils.isEmpty(transferEt.getText().toString())) {
            showToast("文案不能为空！");
            return;
        }
        getGoodsTransfer();
    }

    @OnClick(R.id.tv_paste)
    public void pasteWenan() {
        // Replaces the current input rather than appending to it.
        transferEt.setText(StringUtils.getClipboard(this));
    }

    @OnClick(R.id.tv_clear)
    public void clearEt() {
        transferEt.setText("");
    }

    @OnClick(R.id.iv_transfer)
    public void goPhotoViewer() {
        Intent intent = new Intent(this, PhotoViewActivity.class);
        // The viewer takes a JSON array of image URLs, so the single picture is wrapped into a
        // one-element list.
        intent.putExtra("imgs", JSON.toJSONString(Arrays.asList(pic)));
        startActivity(intent);
    }

    @OnClick(R.id.tv_copy)
    public void copy() {
        // Copies the result text as it stands, even when empty, and the toast is shown in every
        // case.
        StringUtils.CopyToClipboard(this, resultEt.getText().toString());
        showToast("复制成功！");
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_convert;
    }
}
