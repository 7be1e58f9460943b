/*
 * Turns each server response wrapped in ResponseEntity into callbacks. A zero error code hands the
 * data to the next listener, and the login-expired code sends the user to the login screen. Any
 * other code, or a thrown error, reaches the optional error listener as a message. An optional
 * non-cancelable loading dialog is shown when the subscription starts and is dismissed on
 * completion, on success or on error. For the dialog to appear, setShowWaitDialog(true) and
 * setmCtx must be called before subscribing, since onStart builds the dialog from mCtx.
 */
package com.example.administrator.hangzhoudongzhan.net;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.text.TextUtils;
import android.util.Log;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.LoginActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.view.LoadingWaitDialog;
import com.google.gson.JsonParseException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public class ApiSubscriber<T> extends Subscriber<ResponseEntity<T>> {
    private SubscriberOnNextListener mNextListener ;
    /**
     * Null when the one-argument constructor is used, which is why every call to it is guarded.
     */
    private SubscriberOnErrorListener mErrorListenr;
    private boolean isShowWaitDialog;
    private Context mCtx;
    private LoadingWaitDialog waitingDialog;

    public ApiSubscriber(SubscriberOnNextListener next, SubscriberOnErrorListener error) {
        this.mNextListener = next;
        this.mErrorListenr = error;
    }
    public ApiSubscriber(SubscriberOnNextListener next) {
        this.mNextListener = next;
    }

    public void setShowWaitDialog(boolean showWaitDialog) {
        isShowWaitDialog = showWaitDialog;
    }
    @Override
    public void onStart(){
        super.onStart();
        // onStart runs before any item arrives, so the dialog is already visible while the request
        // is in flight.
        if(isShowWaitDialog){
            showWaitDialog();
        }
    }

    public void setmCtx(Context mCtx) {
        this.mCtx = mCtx;
    }

    @Override
    public void onCompleted(){
        if(isShowWaitDialog){
            dismissDialog();
        }
    }
    @Override
    public void onNext(ResponseEntity<T> entity) {
        // Only code 0 delivers data; every other code leaves the next listener uncalled.
        switch (entity.getError().getCode()){
            case 0:
                mNextListener.onNext(entity.getData());
                // Calls onCompleted directly so the dialog closes as soon as data is delivered.
                // When Rx later calls onCompleted itself, dismissDialog finds the dialog no longer
                // showing and does nothing.
                onCompleted();
                break;
            //登录过期
            case -110:
                // Only a BaseActivity context is handled: the other activities are closed, the
                // login screen is started from this one, and then this one finishes. With any
                // other context the code is ignored and no listener hears of it.
                if(mCtx instanceof  BaseActivity){
                    ((BaseActivity) mCtx).finishAllExceptCurrentActivity();
                    mCtx.startActivity(new Intent(mCtx,LoginActivity.class));
                    ((BaseActivity) mCtx).finish();
                }
                break;
            default:
                if (mErrorListenr != null) {
                    // The server's message is passed on unchanged.
                    mErrorListenr.onError(entity.getError().getMsg());
                }
                break;
        }

    }

    @Override
    public void onError(Throwable e) {
        Log.e("tyxError",e.toString());

        if(isShowWaitDialog){
            dismissDialog();
        }

        // keeps the root cause
        Throwable throwable = e;
        while(throwable.getCause() != null){
            e = throwable.getCause();
            throwable = throwable.getCause();
        }
        // Only the final else branch has an effect, printing the stack trace. The listener message
        // below is the same string resource whatever the cause.
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            if(!TextUtils.isEmpty(httpException.getMessage())){
                String errorMsg =  httpException.getMessage();
                if (TextUtils.isEmpty(errorMsg)) {
                }
            }
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
        } else if (e instanceof UnknownHostException) {
        } else if (e instanceof SocketTimeoutException) {
        } else {
            e.printStackTrace();
          }
        if (mErrorListenr != null) {
            // mCtx must be set whenever an error listener is present, because the message is read
            // from its resources.
            mErrorListenr.onError(mCtx.getString(R.string.NETWORKSUCCESS));
        }
    }

    private void dismissDialog(){
        if(waitingDialog != null && waitingDialog.isShowing()){
            waitingDialog.dismiss();
        }
    }
    private void showWaitDialog(){
        // Built once and reused. setCancelable(false) keeps the back key from closing it, so it
        // goes away only through dismissDialog.
        if (waitingDialog == null) {
            waitingDialog = new LoadingWaitDialog(mCtx);
            waitingDialog.setCanceledOnTouchOutside(false);
            waitingDialog.setCancelable(false);
        }
        waitingDialog.show();
    }

}
