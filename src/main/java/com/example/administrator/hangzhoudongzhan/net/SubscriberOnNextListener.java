package com.example.administrator.hangzhoudongzhan.net;

/**
 * 请求成功（code == 0）时收到 data
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T data);
}
