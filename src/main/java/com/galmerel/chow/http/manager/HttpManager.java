/*
 * Builds the app's shared OkHttp client and hands out Retrofit NetService proxies on top of it.
 * The private constructor makes a 100 MiB disk cache in the app cache dir and then builds the
 * client. The client's one interceptor adds user headers, forces cache reads when offline, logs
 * each response body and rewrites Cache-Control. getService and getRetrofit wrap that client with
 * Gson and RxJava adapters, and execute runs a call on the io scheduler with results on the main
 * thread. updateOkHttp swaps in a fresh client and interceptor for later getRetrofit calls.
 */
package com.galmerel.chow.http.manager;

import android.support.annotation.NonNull;

import com.galmerel.chow.app.BaseApplication;
import com.galmerel.chow.http.service.NetService;
import com.galmerel.chow.util.NetUtil;
import com.galmerel.chow.util.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HttpManager {
    private Cache cache;

    private HttpLoggingInterceptor httpLoggingInterceptor;

    private OkHttpClient mOkHttpClient;

    private Interceptor mOkHttpInterceptor;

    /**
     * Compile-time constant, so it reads only-if-cached, max-stale=172800 even though
     * CACHE_STALE_SEC is declared below.
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + HttpManager.CACHE_STALE_SEC;

    private static final String CACHE_CONTROL_NETWORK = "max-age=0";

    /**
     * 60*60*24*2 = 172800 seconds, two days.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;


    private HttpManager() {
        // 1024*1024*100 = 104857600 bytes; BaseApplication.mContext must already be set when
        // getInstance is first called.
        cache = new Cache(new File(BaseApplication.mContext.getCacheDir(), "HttpCache"),
                1024 * 1024 * 100);
        initOkHttp();
    }


    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class SingleHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance() {
        return SingleHolder.INSTANCE;
    }


    private void initOkHttp() {
        mOkHttpClient = new OkHttpClient().newBuilder().cache(cache).connectTimeout(
                10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).addInterceptor
                (getOkHttpInterceptor()).retryOnConnectionFailure(true).build();
    }


    public class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Logger.d("HttpLogInfo", message);
        }
    }

    private Interceptor getHttpLogInterceptor() {
        if (httpLoggingInterceptor == null) {
            httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        return httpLoggingInterceptor;
    }

    @NonNull
    public String getCacheControl() {
        // Connected gives max-age=0, which makes a cache revalidate with the server; offline gives
        // the cache-only two-day string.
        return NetUtil.isConnected(BaseApplication.mContext) ? CACHE_CONTROL_NETWORK : CACHE_CONTROL_CACHE;
    }

    public NetService getRetrofit(String url) {
        Retrofit.Builder builder = new Retrofit.Builder();
        // The system property chow.server, when set, overrides the url argument; a new Retrofit
        // and proxy are built on every call.
        builder.baseUrl(System.getProperty("chow.server", url)).client(mOkHttpClient).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        return builder.build().create(NetService.class);
    }

    private Interceptor getOkHttpInterceptor() {
        if (mOkHttpInterceptor != null) {
            return mOkHttpInterceptor;
        }
        mOkHttpInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Headers are read from SPUtils on each request, so a new login token applies
                // without rebuilding the client.
                Request request = chain.request()
                        .newBuilder()
                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/52.0.2743.116 Safari/537.36")
                        .addHeader("phoneNumber",SPUtils.getInstance().getString(SPUtils.PHONE_NUMBER))
                        .addHeader("token", SPUtils.getInstance().getString(SPUtils.LOGIN_TOKEN))
                        .build();

                //没网拦截一哈！
                if (!NetUtil.isConnected(BaseApplication.mContext)) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    Logger.e("no network");
                }

                Response response = chain.proceed(request);
                ResponseBody body = response.body();
                //打印请求
                Logger.d("HttpResponse", request.url().toString());

                BufferedSource source = body.source();
                // Pulls the whole body into the source buffer; logging a clone leaves that buffer
                // unread for the caller.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                //打印返回的json
                Logger.d("HttpResponse:" + buffer.clone().readString(Charset.forName("UTF-8")));

                if (NetUtil.isConnected(BaseApplication.mContext)) {
                    //有网 从请求的接口取数据保存
                    String cacheControl = request.cacheControl().toString();
                    return response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    return response.newBuilder()
                            //只取缓存中的数据，时间是缓存的时间
                            .addHeader("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        };
        return mOkHttpInterceptor;
    }

    @SuppressWarnings("unused")
    public void updateOkHttp() {
        // Cleared first so getOkHttpInterceptor builds a new interceptor instead of returning the
        // cached one.
        mOkHttpInterceptor = null;
        mOkHttpClient = new OkHttpClient().newBuilder().cache(cache).connectTimeout(
                10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).addInterceptor
                (getOkHttpInterceptor()).retryOnConnectionFailure(true).build();
    }


    //用户接口
    public NetService getService() {
        return HttpManager.getInstance().getRetrofit("https://203.0.113.10:8080");
    }

    public void execute(Observable observable, Subscriber subscriber) {
        // Subscription work runs on the io pool and the subscriber's callbacks on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
