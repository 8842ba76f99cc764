/*
 * Shows the business-cooperation page: on start and on refresh it fetches a string from the
 * service and renders it as rich text in the inherited web view.
 */
package com.lorlarix.jxbb.view.activity;

import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;

/**
 * 商务合作
 */
public class BusinessActivity extends BaseWebActivity {
    @Override
    public void init() {
        setTitle("商务合作");
        getBusiness();
    }

    private void getBusiness() {
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<String>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<String> data) {
                setRichContent(data.getData());
                // Reached on both the success path and the error path, so the loading indicator
                // started in getBusiness ends on either outcome.
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };
        ApiRequest.getInstance().getService().getBusiness().compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    @Override
    public void onRefresh() {
        getBusiness();
    }
}
