/*
 * Runs a sign-up screen. The user enters a mobile number, requests an SMS code, fills in a
 * username, a name, a sex choice and a password twice, then submits. ButterKnife routes clicks on
 * the send-code text, the submit button and the sex row into onClick. Sending a code starts a
 * once-per-second countdown, held in timeCode and mRunnable, that keeps the send control disabled
 * until it reaches zero or the request fails. Submitting runs checkValid first; if it passes,
 * every field plus sexCode is posted through UserApi, the returned token is stored via LoginHelper
 * and MainActivity opens.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.net.ApiSubscriber;
import com.example.administrator.hangzhoudongzhan.net.Novate;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;
import com.example.administrator.hangzhoudongzhan.net.RxHttp;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnErrorListener;
import com.example.administrator.hangzhoudongzhan.net.SubscriberOnNextListener;
import com.example.administrator.hangzhoudongzhan.net.api.UserApi;
import com.example.administrator.hangzhoudongzhan.utils.Utils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import retrofit2.Retrofit;

import rx.Observable;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.re_mb_edit)
    EditText reMbEdit;
    @BindView(R.id.re_mobile_code_txt)
    TextView reMobileCodeTxt;
    @BindView(R.id.re_mb_code_edit)
    EditText reMbCodeEdit;
    @BindView(R.id.re_mb_code_send)
    TextView reMbCodeSend;
    @BindView(R.id.re_mo_user_name_edit)
    EditText reMoUserNameEdit;
    @BindView(R.id.re_name_edit)
    EditText reNameEdit;
    @BindView(R.id.re_sex)
    TextView reSex;
    @BindView(R.id.re_psd_edit)
    EditText rePsdEdit;
    @BindView(R.id.re_psd_again_edit)
    EditText rePsdAgainEdit;
    @BindView(R.id.re_btn)
    Button reBtn;
    @BindView(R.id.re_sex_lin)
    RelativeLayout reSexLin;

    private CustomToolbarHelper toolbarHelper;

    /**
     * Seconds left in the send-code countdown. 60 is both the start value and the value restored
     * whenever the countdown ends or is cancelled, so changing the length means changing it here,
     * in run and in removeCallBack.
     */
    private int timeCode = 60;
    private Runnable mRunnable;
    /**
     * Sex sent with the registration: "1" by default and when the man item is chosen, "2" for the
     * other item in the sex dialog. The label in reSex is updated alongside it.
     */
    private String sexCode = "1";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Both the left back arrow and the right text only finish the activity, returning to
        // whichever screen started it.
        toolbarHelper = new CustomToolbarHelper(this, toolbar);
        toolbarHelper.showToolBarTitle(getResources().getString(R.string.register_title), R.color.dialog_text);
        toolbarHelper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarHelper.showToolBarRightText(getResources().getString(R.string.back), R.color.main_color, new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {
        // Countdown shown on the "send code" button, ticking once per second
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Each run decrements and reposts itself, so the label goes 59, 58 ... 0, one
                // second apart. The run after the label shows 0 finds timeCode at zero, restores
                // 60, shows the send-again text and re-enables the control, so one cycle spans 61
                // seconds from the click.
                if(timeCode!=0){
                    timeCode--;
                    reMbCodeSend.setText(timeCode+getResources().getString(R.string.time_again));
                    // Reposting through the mRunnable field relies on it holding this same
                    // runnable; removeCallbacks on that field is what stops the loop.
                    reMbCodeSend.postDelayed(mRunnable, 1000);
                    reMbCodeSend.setEnabled(false);
                }else{
                    timeCode = 60;
                    reMbCodeSend.setText(getResources().getString(R.string.send_again));
                    reMbCodeSend.setEnabled(true);

                }
            }
        };
    }



    @OnClick({R.id.re_mb_code_send, R.id.re_btn, R.id.re_sex_lin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_mb_code_send:
                // The number is trimmed before the exact-mobile check, and the same trimmed text
                // is what sendMobileCode sends, so surrounding spaces never block a request.
                if(RegexUtils.isMobileExact(reMbEdit.getText().toString().trim())){
                    sendMobileCode();
                    // The countdown starts right away without waiting for the server; a failed
                    // request cancels it again in sendMobileCode's error callback.
                    reMbCodeSend.postDelayed(mRunnable, 1000);
                    reMbCodeSend.setEnabled(false);
                }else{
                    ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
                }
                break;
            case R.id.re_btn:
                // checkValid shows its own toast for the first failing field, so nothing more is
                // needed when it returns false.
                if(checkValid()){
                    register();
                }
                break;
            case R.id.re_sex_lin:
                // Bottom sheet with the two sex items. Tapping either one updates reSex and
                // sexCode and dismisses the sheet. Other taps inside it are ignored, and
                // cancelling it keeps the current choice.
                DialogPlus dialogPlus = DialogPlus.newDialog(this)
                        .setContentHolder(new ViewHolder(R.layout.item_register_sex))
                        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                        .setGravity(Gravity.BOTTOM)
                        .setCancelable(true)
                        .setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View view) {
                                switch (view.getId()){
                                    case R.id.item_re_grid:
                                        //女
                                        reSex.setText(getResources().getString(R.string.please_sex_girl));
                                        sexCode = "2";
                                        dialog.dismiss();
                                        break;
                                    case R.id.item_re_man:
                                        reSex.setText(getResources().getString(R.string.please_sex_man));
                                        sexCode = "1";
                                        dialog.dismiss();
                                        break;
                                    default:
                                        break;
                                }
                            }
                        })
                        .create();
                dialogPlus.show();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to send a verification code to the trimmed mobile number while a waiting
     * dialog is shown. On success only a toast appears. On error the server's message is shown and
     * removeCallBack resets the countdown so the user can retry at once.
     */
    private void sendMobileCode(){
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<RegisterBean>> observable = userApi.register_verify(
                "YOUR_APP_KEY",
                reMbEdit.getText().toString().trim()
        );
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
                        removeCallBack();
                    }
                }));
    }

    /**
     * Drops any pending countdown tick and puts the send control back in its idle state, matching
     * what run does when the count reaches zero.
     */
    private void removeCallBack() {
        reMbCodeSend.removeCallbacks(mRunnable);
        timeCode = 60;
        reMbCodeSend.setText(getResources().getString(R.string.send_again));
        reMbCodeSend.setEnabled(true);
    }

    /**
     * Submits the registration after checkValid has passed, sending mobile, password, username,
     * sexCode, name and verification code in the order mobile_register takes them. On success the
     * TokenBean is saved through LoginHelper before MainActivity starts and this screen finishes,
     * so the next screen can read the stored user. On error only a toast is shown and the form
     * stays filled.
     */
    private void register(){
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<TokenBean>> observable = userApi.mobile_register("YOUR_APP_KEY",
                reMbEdit.getText().toString().trim(),
                rePsdEdit.getText().toString().trim(),
                reMoUserNameEdit.getText().toString(),
                sexCode,
                reNameEdit.getText().toString().trim(),
                reMbCodeEdit.getText().toString().trim()
        );
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<TokenBean>() {
                    @Override
                    public void onNext(TokenBean tokenBean) {
                        LoginHelper.saveUser(tokenBean);
                        startActivity(new Intent(RegisterActivity.this,MainActivity.class));
                        finish();
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, showing one toast for it.
     * The checks are: a valid mobile, a non-empty code, a non-empty username, a name accepted by
     * RegexUtils.isZh of at most 4 characters, a password of 5 to 20 characters after trimming,
     * and a matching confirmation. For example a 4-character password fails even when both entries
     * match, while 5 characters passes that check.
     */
    private boolean checkValid() {
        boolean isValid = false;
        if (!RegexUtils.isMobileExact(reMbEdit.getText().toString())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
        }
        else if (TextUtils.isEmpty(reMbCodeEdit.getText().toString().trim())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_mobileYZ));
        }
        else if(TextUtils.isEmpty(reMoUserNameEdit.getText().toString().trim())){
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_username));
        }
        else if(!RegexUtils.isZh(reNameEdit.getText().toString().trim())
                ||reNameEdit.getText().toString().trim().length()>4){
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_user_name));
        }
        else if( rePsdEdit.getText().toString().trim().length()<5||
               rePsdEdit.getText().toString().trim().length()>20){
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_re_psd));
        }else if(!rePsdEdit.getText().toString().trim().equals(rePsdAgainEdit.getText().toString().trim())){
            ToastUtils.showLongToast(getResources().getString(R.string.two_passwords_are_different));
        }
        else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets light status-bar mode with the screen's background colour each time the screen
        // returns to the front.
        Utils.setStatusBarLightMode(this,this.getResources().getColor(R.color.lg_bg));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so run does not touch the view after the activity is
        // gone.
        reMbCodeSend.removeCallbacks(mRunnable);
    }
}
