/*
 * Base RxJava subscriber that asks upstream for three items when it subscribes and passes each
 * item it receives to the subclass's onHandleSuccess.
 */
package com.lorlarix.jxbb.api.subscriber;

import android.content.Context;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * 默认从上游请求3个事件
 */
public abstract class ServiceSubscriber<T> implements FlowableSubscriber<T> {

    private Context context;

    public ServiceSubscriber(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onSubscribe(Subscription s) {
        // This class keeps no reference to the subscription and never requests again, so upstream
        // delivers at most three items here.
        s.request(3L);
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onNext(T t) {
        onHandleSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
    }

    protected abstract void onHandleSuccess(T t);
}
