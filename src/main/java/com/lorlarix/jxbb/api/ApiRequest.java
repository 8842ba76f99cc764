/*
 * Builds one process-wide Retrofit client for ApiService. Bodies are converted with Gson, and
 * RxJava 2 call adapters produce the Flowable return types. The OkHttp client has an interceptor
 * that adds an Authorization header to every request. Callers use getInstance().getService();
 * resetApiRequest drops the instance, so the next getInstance builds a new Retrofit and client.
 */
package com.lorlarix.jxbb.api;

import com.lorlarix.jxbb.MyApplication;
import com.lorlarix.jxbb.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiRequest {

    /**
     * Read from the jxbb.api.base system property, with a built-in fallback. Retrofit resolves the
     * relative paths in ApiService against this value, so it needs a trailing slash.
     */
    private static final String BASE_URL = System.getProperty("jxbb.api.base", "https://backend.example/app/");
    /**
     * In milliseconds, so 10 * 1000 is 10 seconds; only the connect timeout uses it.
     */
    private static final long DEFAULT_TIMEOUT = 10 * 1000;
    private ApiService service;
    private Retrofit retrofit;
    private static ApiRequest instance;

    private ApiRequest() {
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getClient())
                .baseUrl(BASE_URL)
                .build();
        service = retrofit.create(ApiService.class);
    }

    private OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // The token is read from SPUtils on every request rather than once at
                        // build time, so the next request uses a newly stored token without a
                        // reset.
                        Request authorised = originalRequest.newBuilder()
                                .addHeader("Authorization", SPUtils.getUserToken(MyApplication.getInstance()))
                                .build();
                        return chain.proceed(authorised);
                    }
                })
                .build();
    }

    /**
     * Synchronized so that two first callers cannot both construct an instance.
     */
    public static synchronized ApiRequest getInstance() {
        if (instance == null) {
            instance = new ApiRequest();
        }
        return instance;
    }

    public static void resetApiRequest() {
        instance = null;
    }

    public ApiService getService() {
        return service;
    }
}
