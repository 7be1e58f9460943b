/*
 * Each request gets a fresh builder that collects an observable and a waiting-dialog flag.
 * subscriber then passes the context and the flag to the ApiSubscriber and subscribes it.
 * setObservable must come before subscriber, since mObservable starts null.
 */
package com.example.administrator.hangzhoudongzhan.net;

import android.content.Context;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 请求的链式调用：RxHttp.with(ctx).setObservable(o).setShowWaitingDialog(true).subscriber(s)
 * 请求在 IO 线程执行，结果回到主线程
 */
public class RxHttp {
    private Context mCtx;
    private Observable mObservable;
    /**
     * Defaults to false, so the dialog shows only when requested.
     */
    private boolean isShowWaitingDialog;

    private RxHttp(Context context) {
        this.mCtx = context;
    }

    public static RxHttp with(Context context) {
        return new RxHttp(context);
    }

    public <T> RxHttp setObservable(Observable<ResponseEntity<T>> observable) {
        this.mObservable = observable;
        return this;
    }

    public RxHttp setShowWaitingDialog(boolean showWaitingDialog) {
        this.isShowWaitingDialog = showWaitingDialog;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> Subscription subscriber(ApiSubscriber<T> subscriber) {
        // 等待框要用 Activity 的 context
        subscriber.setmCtx(mCtx);
        subscriber.setShowWaitDialog(isShowWaitingDialog);
        // The returned Subscription lets a caller cancel the request.
        return mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
