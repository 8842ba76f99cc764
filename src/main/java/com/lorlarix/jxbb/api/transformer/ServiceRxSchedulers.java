/*
 * Supplies a FlowableTransformer that starts upstream work on the io scheduler and delivers
 * results on the Android main thread, so subscribers can touch views.
 */
package com.lorlarix.jxbb.api.transformer;

import android.content.Context;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class ServiceRxSchedulers {

    public static <T> FlowableTransformer<T, T> compose(Context context) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn sets where the source runs wherever it sits in the chain; observeOn
                // moves only the steps after it.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
