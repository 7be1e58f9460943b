/*
 * Logs each request's method and URL, then its response code, URL and elapsed milliseconds, and
 * returns the response unchanged.
 */
package com.example.administrator.hangzhoudongzhan.net.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求行和响应码
 */
public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(TAG, request.method() + " " + request.url());
        long start = System.currentTimeMillis();
        // If proceed throws, the exception passes straight through and no response line is logged.
        Response response = chain.proceed(request);
        Log.d(TAG, response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
