/*
 * Shows text fetched from the server. init calls getAgreement(1), and on success renders the
 * returned string as HTML into ruleTv. Both success and failure end with complete(); a pull to
 * refresh runs init again.
 */
package com.lorlarix.jxbb.view.activity;

import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;

public class RuleActivity extends BaseActivity {

    @BindView(R.id.tv_rule)
    TextView ruleTv;

    @Override
    public void init() {
        setTitle("吉祥爸爸");
        ServiceSubscriber<ResultData<String>> subscriber = new ServiceSubscriber<ResultData<String>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<String> data) {
                // Html.fromHtml turns markup in the reply into styled text instead of showing the
                // tags literally.
                ruleTv.setText(Html.fromHtml(data.getData()));
                complete();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the text view keeps whatever content the layout gave it.
                complete();
            }
        };
        ApiRequest.getInstance().getService().getAgreement(1)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    @Override
    public void onRefresh() {
        init();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_rule;
    }
}
