/*
 * Failure callback; the fragments here use String and toast it.
 */
package com.example.administrator.hangzhoudongzhan.net;

/**
 * 服务器返回错误时收到错误信息（msg）
 */
public interface SubscriberOnErrorListener<T> {
    void onError(T data);
}
