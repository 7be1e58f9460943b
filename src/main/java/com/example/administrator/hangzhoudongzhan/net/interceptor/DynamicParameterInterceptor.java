/*
 * Rewrites each outgoing request by appending every entry of the map given at construction as a
 * query parameter to its URL, then sends the new request down the OkHttp chain.
 */
package com.example.administrator.hangzhoudongzhan.net.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态参数：把 map 里的每一项作为 query 参数加到请求上
 */
public class DynamicParameterInterceptor implements Interceptor {
    private Map<String, String> map;

    public DynamicParameterInterceptor(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder builder = request.url().newBuilder();
        // The map is read on every request, so entries added to it after construction are sent
        // too; parameters are appended, not replaced, so ?a=1 with {a=2} gives ?a=1&a=2.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
