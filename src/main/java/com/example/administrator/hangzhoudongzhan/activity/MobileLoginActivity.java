/*
 * Logs a user in with a mobile number and an SMS verification code. Tapping the send view checks
 * the number, requests a code and starts a once-per-second countdown that keeps resending
 * disabled. Tapping the login button validates both fields, exchanges them for a token, then
 * fetches the user's profile with that token and opens MainActivity. The countdown runnable, the
 * timeCode counter and the send view's enabled state are shared by the click handler, the
 * runnable, the send error path and onDestroy. The runnable exists only after loadData has built
 * it.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.RegisterBean;
import com.example.administrator.hangzhoudongzhan.bean.TokenBean;
import com.example.administrator.hangzhoudongzhan.bean.UserBean;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;

import retrofit2.Retrofit;

import rx.Observable;

public class MobileLoginActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper toolbarHelper;
    @BindView(R.id.mb_lg_mb_edit)
    EditText mbLgMbEdit;
    @BindView(R.id.mb_lg_mb_code_edit)
    EditText mbLgMbCodeEdit;
    @BindView(R.id.mb_lg_code_send)
    TextView mbLgCodeSend;
    @BindView(R.id.mb_lg_btn)
    Button mbLgBtn;
    /**
     * Countdown tick that reposts itself every second until timeCode reaches zero.
     */
    private Runnable mRunnable;
    /**
     * Seconds left before another code may be requested. It is reset to 60 when the countdown ends
     * or a send fails.
     */
    private int timeCode = 60;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mobile_login);
        ButterKnife.bind(this);
        toolbarHelper = new CustomToolbarHelper(this, toolbar);
        toolbarHelper.showToolBarTitle(getResources().getString(R.string.mobile_login));
        toolbarHelper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.back_white);
    }

    @Override
    protected void loadData() {
        // Starting from 60, each tick lowers timeCode and reposts, so the text shows 59, 58 … down
        // to 0 over sixty ticks. The next tick finds 0, restores 60, shows the send-again text and
        // re-enables the view, about 61 seconds after the click.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (timeCode != 0) {
                    timeCode -= 1;
                    mbLgCodeSend.setText(timeCode + getResources().getString(R.string.time_again));
                    mbLgCodeSend.postDelayed(mRunnable, 1000);
                    mbLgCodeSend.setEnabled(false);
                } else {
                    timeCode = 60;
                    mbLgCodeSend.setText(getResources().getString(R.string.send_again));
                    mbLgCodeSend.setEnabled(true);
                }
            }
        };
    }

    @OnClick({R.id.mb_lg_btn, R.id.mb_lg_code_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mb_lg_btn:
                // Login runs only when checkValue accepts both fields; otherwise checkValue has
                // already shown its own toast.
                if (checkValue()) {
                    login();
                }
                break;
            case R.id.mb_lg_code_send:
                // The trimmed number must match the exact mobile-number pattern before any request
                // or countdown starts.
                if (RegexUtils.isMobileExact(mbLgMbEdit.getText().toString().trim())) {
                    sendMobileCode();
                    // The first tick fires after one second, and the view is disabled at once so a
                    // quick second tap cannot send another code.
                    mbLgMbCodeEdit.postDelayed(mRunnable, 1000);
                    mbLgCodeSend.setEnabled(false);
                } else
                    ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
                break;
        }
    }

    private void sendMobileCode() {
        Novate novate = new Novate.NetworkApiBuilder(this)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // The code is requested for the trimmed mobile number. Only success or failure is used;
        // the returned RegisterBean is not read.
        Observable<ResponseEntity<RegisterBean>> observable = userApi.register_verify("YOUR_API_AUTHORIZATION_KEY", mbLgMbEdit.getText().toString().trim());
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<RegisterBean>() {
                    @Override
                    public void onNext(RegisterBean registerBean) {
                        ToastUtils.showLongToast(getResources().getString(R.string.send_code_success));
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                        // A failed send stops the countdown and re-enables the view so the user
                        // can retry immediately.
                        removeCallBack();
                    }
                }));
    }

    /**
     * Cancels a pending tick and returns the view to its idle state, matching the zero branch of
     * the runnable.
     */
    private void removeCallBack() {
        mbLgCodeSend.removeCallbacks(mRunnable);
        timeCode = 60;
        mbLgCodeSend.setText(getResources().getString(R.string.send_again));
        mbLgCodeSend.setEnabled(true);
    }

    /**
     * Checks the number against the exact pattern first, then checks that the trimmed code is
     * non-empty. It stops at the first failure, so at most one toast appears.
     */
    private boolean checkValue() {
        if (!RegexUtils.isMobileExact(mbLgMbEdit.getText().toString().trim())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
            return false;
        } else if (TextUtils.isEmpty(mbLgMbCodeEdit.getText().toString().trim())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_mobileYZ));
            return false;
        }
        return true;
    }

    private void login() {
        Novate novate = new Novate.NetworkApiBuilder(this)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // Both fields are trimmed the same way as in checkValue, so the values sent are the ones
        // that were validated.
        Observable<ResponseEntity<TokenBean>> observable = userApi.mobile_login("YOUR_API_AUTHORIZATION_KEY", mbLgMbEdit.getText().toString().trim(), mbLgMbCodeEdit.getText().toString().trim());
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<TokenBean>() {
                    @Override
                    public void onNext(TokenBean userBean) {
                        // The token bean is stored before the profile request, and its token is
                        // passed on to getUserMes. A failure in this request only shows the
                        // message, and the user stays on this screen.
                        LoginHelper.saveUser(userBean);
                        getUserMes(userBean.getToken());
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

    private void getUserMes(String token) {
        Novate novate = new Novate.NetworkApiBuilder(this)
                .build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // Runs without the waiting dialog. On success the profile is stored, MainActivity opens,
        // and this screen finishes so back does not return to the login form.
        Observable<ResponseEntity<UserBean>> observable = userApi.getUserData("YOUR_API_AUTHORIZATION_KEY", token);
        RxHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        LoginHelper.savaUserMsg(o);
                        startActivity(new Intent(MobileLoginActivity.this, MainActivity.class));
                        finish();
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the runnable does not touch views after the activity is
        // destroyed.
        mbLgCodeSend.removeCallbacks(mRunnable);
    }
}
