/*
 * Loads one knowledge entry by the id passed in the starting intent and renders its content as
 * rich text through the inherited setRichContent. Refresh repeats the same request.
 */
package com.lorlarix.jxbb.view.activity;

import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.StrategyShare;

public class KnowledgeActivity extends BaseWebActivity {

    int id;

    @Override
    public void init() {
        // An intent without the id extra yields 0, which is still sent to queryKnowledgeById.
        id = getIntent().getIntExtra("id", 0);
        setTitle("福利分享");
        getKnowLedge();
    }

    private void getKnowLedge() {
        loading();
        ServiceSubscriber<ResultData<StrategyShare>> subscriber = new ServiceSubscriber<ResultData<StrategyShare>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<StrategyShare> knowledgeResultData) {
                setRichContent(knowledgeResultData.getData().getContent());
                complete();
            }

            @Override
            public void onError(Throwable e) {
                complete();
            }
        };

        ApiRequest.getInstance().getService().queryKnowledgeById(id)
                .compose(ServiceRxSchedulers.compose(context))
                .subscribe(subscriber);
    }

    @Override
    public void onRefresh() {

        getKnowLedge();
    }
}
