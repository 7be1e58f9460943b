/*
 * Resets a forgotten password in two steps: first request an SMS code for a mobile number, then
 * submit number, code and the new password twice. initViews inflates and binds the layout and
 * wires both toolbar buttons to finish the screen. loadData creates the countdown Runnable that
 * the send-code click starts, so loadData must have run before that click. A failed code request
 * stops the countdown through removeCallBack. onDestroy removes any pending tick.
 */
package com.example.administrator.hangzhoudongzhan.activity;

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
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;

import retrofit2.Retrofit;

import rx.Observable;

public class FindPsdActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fd_mb_edit)
    EditText fdMbEdit;
    @BindView(R.id.fd_mb_code_edit)
    EditText fdMbCodeEdit;
    @BindView(R.id.fd_mb_code_send)
    TextView fdMbCodeSend;
    @BindView(R.id.fd_psd_edit)
    EditText fdPsdEdit;
    @BindView(R.id.fd_psd_again_edit)
    EditText fdPsdAgainEdit;
    @BindView(R.id.fd_btn)
    Button fdBtn;
    private CustomToolbarHelper customToolbarHelper;
    /**
     * Seconds left before another code may be requested; it is reset to 60 whenever the countdown
     * ends or is cancelled.
     */
    private int timeCode = 60;
    /**
     * Posted on fdMbCodeSend once per second; it reposts itself until timeCode reaches zero.
     */
    private Runnable mRunnable;


    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        // The layout is inflated and bound here rather than in onCreate, so every bound view is
        // available only after initViews has run.
        setContentView(R.layout.activity_findpsd);
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(FindPsdActivity.this, toolbar);
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.forget_psd), R.color.white);
        customToolbarHelper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FindPsdActivity.this.finish();
            }
        });
        // The right-hand text button and the left back arrow both just close the screen.
        customToolbarHelper.showToolBarRightText(getResources().getString(R.string.back), R.color.main_color, new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                FindPsdActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadData() {
        mRunnable = new Runnable() {//等待60秒才能发短信，发短信按钮无效
            @Override
            public void run() {
                // Example: after a click, the first tick shows 59 and the sixtieth shows 0. The
                // sixty-first tick, about 61 seconds after the click, takes the else branch and
                // re-enables the button.
                if (timeCode != 0) {
                    timeCode--;
                    fdMbCodeSend.setText(timeCode + getResources().getString(R.string.time_again));
                    // Re-disabling on each tick keeps the button off even if something else
                    // enabled it in between.
                    fdMbCodeSend.postDelayed(mRunnable, 1000);
                    fdMbCodeSend.setEnabled(false);
                } else {
                    // Restoring 60 here lets the next click start a full countdown again.
                    timeCode = 60;
                    fdMbCodeSend.setText(getResources().getString(R.string.send_again));
                    fdMbCodeSend.setEnabled(true);//发短信按钮又变为可以点击
                }
            }
        };
    }


    @OnClick({R.id.fd_mb_code_send, R.id.fd_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fd_mb_code_send:
                // The send-code click checks only the trimmed mobile number; a malformed number
                // shows a toast and leaves the button enabled with no countdown.
                if (RegexUtils.isMobileExact(fdMbEdit.getText().toString().trim())) {
                    sendMobileCode();
                    // The countdown starts at the same moment as the request and does not wait for
                    // its result; an error response cancels it in sendMobileCode.
                    fdMbCodeSend.postDelayed(mRunnable, 1000);
                    fdMbCodeSend.setEnabled(false);
                } else {
                    ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
                }
                break;
            case R.id.fd_btn:
                // The submit click sends nothing unless every check in checkValid passes;
                // checkValid shows its own toast on the first failure.
                if (checkValid()) {
                    psdReset();
                }
                break;
        }
    }

    private void psdReset() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(FindPsdActivity.this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // Sends the trimmed mobile, code, password and repeated password. The server response
        // decides the outcome: success closes the screen and any error text is shown as a toast.
        Observable<ResponseEntity<String>> observable = userApi.psdReset("YOUR_APP_ID",
                fdMbEdit.getText().toString().trim(), fdMbCodeEdit.getText().toString().trim(), fdPsdEdit.getText().toString().trim(), fdPsdAgainEdit.getText().toString().trim());
        RxHttp.with(FindPsdActivity.this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<String>() {
                    @Override
                    public void onNext(String o) {
                        FindPsdActivity.this.finish();
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

    private void sendMobileCode() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(FindPsdActivity.this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        // Requests the SMS code through the register_verify endpoint with only the trimmed mobile
        // number.
        Observable<ResponseEntity<RegisterBean>> observable = userApi.register_verify("YOUR_APP_ID", fdMbEdit.getText().toString().trim());
        RxHttp.with(FindPsdActivity.this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<RegisterBean>() {
                    @Override
                    public void onNext(RegisterBean o) {
                        ToastUtils.showLongToast(getResources().getString(R.string.send_code_success));
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                        // Cancels the running countdown so the user can retry at once rather than
                        // waiting out the 60 seconds.
                        removeCallBack();
                    }
                }));

    }

    private void removeCallBack() {
        // Removes any pending tick before resetting state; otherwise a queued tick could still
        // decrement timeCode and disable the button again.
        fdMbCodeSend.removeCallbacks(mRunnable);
        timeCode = 60;
        fdMbCodeSend.setText(getResources().getString(R.string.send_again));
        fdMbCodeSend.setEnabled(true);
    }


    /**
     * Checks run in order and stop at the first failure: mobile format (untrimmed text), non-empty
     * code, password length, then equality of the two passwords.
     */
    private boolean checkValid() {
        if (!RegexUtils.isMobileExact(fdMbEdit.getText().toString())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
            return false;
        }
        if (TextUtils.isEmpty(fdMbCodeEdit.getText().toString().trim())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_mobileYZ));
            return false;
        }
        // The trimmed password must be 5 to 20 characters inclusive. Example: a length of 4 goes
        // to the else branch and shows please_input_re_psd; a length of 8 with a different repeat
        // shows two_passwords_are_different.
        if (!(fdPsdEdit.getText().toString().trim().length() < 5 || fdPsdEdit.getText().toString().trim().length() > 20)) {
            if (!fdPsdEdit.getText().toString().trim().equals(fdPsdAgainEdit.getText().toString().trim())) {
                ToastUtils.showLongToast(getResources().getString(R.string.two_passwords_are_different));
                return false;
            }
        } else {
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_re_psd));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick fires after the activity is gone and touches its views.
        fdMbCodeSend.removeCallbacks(mRunnable);
    }
}
