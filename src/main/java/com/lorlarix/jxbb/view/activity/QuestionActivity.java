/*
 * Shows the frequently asked questions in a RecyclerView, where tapping a question toggles it open
 * or shut. getQuestions fetches one PageData and replaces the adapter's rows with its list, so
 * onRefresh simply fetches again. loading() and complete() bracket each request whether it
 * succeeds or fails.
 */
package com.lorlarix.jxbb.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlarix.jxbb.R;
import com.lorlarix.jxbb.adapter.QuestionAdapter;
import com.lorlarix.jxbb.api.ApiRequest;
import com.lorlarix.jxbb.api.model.ResultData;
import com.lorlarix.jxbb.api.subscriber.ServiceSubscriber;
import com.lorlarix.jxbb.api.transformer.ServiceRxSchedulers;
import com.lorlarix.jxbb.entity.PageData;
import com.lorlarix.jxbb.entity.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity {
    @BindView(R.id.rv_question)
    RecyclerView questionRv;
    List<Question> questions = new ArrayList<>();
    QuestionAdapter questionAdapter;

    @Override
    public void init() {
        setTitle("常见问题");
        initRv();
        getQuestions();
    }

    private void initRv() {
        questionRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        questionAdapter = new QuestionAdapter(this, questions);
        questionRv.setAdapter(questionAdapter);
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // One row is open at a time. Example: with open index 2, tapping row 2 gives -1
                // and closes it, while tapping row 5 makes 5 the open row.
                questionAdapter.setOpenIndex(position == questionAdapter.getOpenIndex() ? -1 : position);
                questionAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getQuestions() {
        loading();
        ServiceSubscriber<ResultData<PageData<Question>>> subscriber = new ServiceSubscriber<ResultData<PageData<Question>>>(context) {
            @Override
            protected void onHandleSuccess(ResultData<PageData<Question>> data) {
                // setNewData swaps in the returned list rather than appending, so repeated
                // refreshes do not pile up rows.
                questionAdapter.setNewData(data.getData().getList());
                complete();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the rows already shown stay as they are; only complete() runs.
                complete();
            }
        };
        ApiRequest.getInstance().getService().getQuestions()
                        .compose(ServiceRxSchedulers.<ResultData<PageData<Question>>>compose(context))
                        .subscribe(subscriber);
    }

    @Override
    public void onRefresh() {
        getQuestions();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_question;
    }
}
