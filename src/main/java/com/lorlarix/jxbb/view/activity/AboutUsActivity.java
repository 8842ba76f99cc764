/*
 * Shows the about-us page: on start and on each refresh it requests the content from the service
 * and renders it as rich text in the inherited web view.
 */
package com.lorlarix.jxbb.view.activity;

import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.AboutUs;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseWebActivity {
    @Override
    public void init() {
        setTitle("关于我们");
        getAbout();
    }

    private void getAbout() {
        loading();
        ServiceSubscriber subscriber = new ServiceSubscriber<ResultData<AboutUs>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<AboutUs> data) {
                // A response with no data leaves whatever content was shown before in place.
                if (data.getData() != null)
                    setRichContent(data.getData().getContent());
                // Called on success and on error alike, so the indicator started by loading() ends
                // whichever way the request finishes.
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };
        ApiRequest.getInstance().getService().getAbout().compose(ServiceRxSchedulers
                .compose(context)).subscribe(subscriber);
    }

    @Override
    public void onRefresh() {
        getAbout();
    }
}
