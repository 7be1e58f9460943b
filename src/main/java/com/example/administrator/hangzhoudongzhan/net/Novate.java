/*
 * Builds the Retrofit instance used to call the station server's APIs. NetworkApiBuilder collects
 * the base URL, converter factory, parameter flag and dynamic parameter map, and fills in defaults
 * in build. It hands these to a Novate, whose getRetrofit applies them to an OkHttp builder and a
 * Retrofit builder. Those two builders are static and are replaced each time a NetworkApiBuilder
 * is constructed, so getRetrofit configures whichever pair the latest builder created.
 */
package com.example.administrator.hangzhoudongzhan.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.example.administrator.hangzhoudongzhan.net.interceptor.DynamicParameterInterceptor;
import com.example.administrator.hangzhoudongzhan.net.interceptor.LogInterceptor;
import com.example.administrator.hangzhoudongzhan.net.interceptor.ParameterInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Novate {
    /** The station server's address, used when no other base URL is given. */
    public static final String BASE_URL = "http://www.station-service.example/";
    /**
     * Shared by every Novate. getRetrofit adds to these builders rather than copying them, so
     * interceptors and factories from earlier calls on the same pair stay in place.
     */
    private static Retrofit.Builder retrofitBuilder;
    private static OkHttpClient.Builder okhttpBuilder ;

    private final CallAdapter.Factory callFactory;
    private final Converter.Factory converterFactory;
    private final String baseUrl;
    private final Map<String,String> dynamicParameterMap;
    /**
     * When true, getRetrofit adds ParameterInterceptor ahead of the other interceptors.
     */
    private boolean isAddParameter;

    Novate(String baseUrl,
           CallAdapter.Factory callFactory,
           Map<String,String> dynamicParameter,
           Converter.Factory converterFactory,
           boolean isAddParameter) {
        this.baseUrl = baseUrl;
        this.callFactory = callFactory;
        this.dynamicParameterMap = dynamicParameter;
        this.converterFactory = converterFactory;
        this.isAddParameter = isAddParameter;
    }

    public Retrofit getRetrofit() {
        retrofitBuilder.baseUrl(baseUrl);
        if(isAddParameter){
            okhttpBuilder.addInterceptor(new ParameterInterceptor());
        }
        if(dynamicParameterMap != null){
            okhttpBuilder.addInterceptor(new DynamicParameterInterceptor(dynamicParameterMap));
        }
        // Connect, read and write each time out after 120 seconds.
        okhttpBuilder.connectTimeout(120L, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(120L, TimeUnit.SECONDS);
        okhttpBuilder.writeTimeout(120L, TimeUnit.SECONDS);
        // Added after the parameter interceptors, so as the last application interceptor it
        // receives the request as they leave it.
        okhttpBuilder.addInterceptor(new LogInterceptor());
        retrofitBuilder.addConverterFactory(converterFactory);
        // The OkHttp client is built only here, after all interceptors and timeouts have been set
        // on the shared builder.
        retrofitBuilder.addCallAdapterFactory(callFactory).client(okhttpBuilder.build());
        return retrofitBuilder.build();
    }

    public static class NetworkApiBuilder {
        private String baseUrl = null;
        private CallAdapter.Factory callFactory = null;
        /**
         * Stays null unless addDynamicParameter is called, and a null map means getRetrofit adds
         * no DynamicParameterInterceptor.
         */
        private HashMap addDynamicParameterMap = null;
        /**
         * Defaults to true, so ParameterInterceptor is added unless addParameter(false) is called.
         */
        private boolean isAddParameter = true;
        private Converter.Factory convertFactory = null;
        private Context context = null;

        public NetworkApiBuilder(Context context) {
            // Resets both static builders, so a Novate created from an earlier builder now shares
            // these new ones.
            okhttpBuilder = new OkHttpClient.Builder();
            retrofitBuilder = new Retrofit.Builder();
            // An Activity is swapped for its application context, so the builder holds no
            // reference to the activity itself.
            if (context instanceof Activity) {
                this.context = ((Activity) context).getApplicationContext();
            } else {
                this.context = context;
            }
        }

        public NetworkApiBuilder addBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public NetworkApiBuilder addConvertFactory(Converter.Factory factory) {
            convertFactory = factory;
            return this;
        }

        public NetworkApiBuilder addParameter(boolean isAddParameter) {
            this.isAddParameter =isAddParameter;
            return this;
        }

        /**
         * 动态参数添加
         */
        public NetworkApiBuilder addDynamicParameter(HashMap map) {
            addDynamicParameterMap = map;
            return this;
        }

        public Novate build() {

            // A null or empty base URL falls back to BASE_URL.
            if (TextUtils.isEmpty(baseUrl)) {
                this.baseUrl = BASE_URL;
            }
            // No builder method sets callFactory, so build always installs
            // RxJavaCallAdapterFactory, which lets the API interfaces return rx Observables.
            if (callFactory == null) {
                callFactory = RxJavaCallAdapterFactory.create();
            }
            // Without addConvertFactory, response bodies are parsed with Gson.
            if (convertFactory == null) {
                this.convertFactory = GsonConverterFactory.create();
            }
            return new Novate(baseUrl, callFactory, addDynamicParameterMap, convertFactory, isAddParameter);
        }
    }
}
