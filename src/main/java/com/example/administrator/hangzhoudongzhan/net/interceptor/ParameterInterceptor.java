/*
 * Adds a lang query parameter to any request whose URL has none, reading it from the "language"
 * entry of the "dongzhan" preferences with "zh" as the default; requests that already carry lang
 * pass through unchanged.
 */
package com.example.administrator.hangzhoudongzhan.net.interceptor;

import com.blankj.utilcode.utils.SPUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共参数：没有带 lang 的请求补上当前语言（"dongzhan" 里的 "language"，默认 "zh"）
 */
public class ParameterInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.url().queryParameter("lang") == null) {
            HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("lang", new SPUtils("dongzhan").getString("language", "zh"))
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
