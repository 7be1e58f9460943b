/*
 * Signs a user in with mobile number and password, or through WeChat authorization, and links out
 * to mobile login, password recovery and registration. Password login is a chain: checkValid gates
 * login, whose token response is saved and handed to getUserMsg, whose profile response is saved
 * before MainActivity opens and this screen finishes. The WeChat path sends an auth request, then
 * resumes when a WeChatLoginEvent reaches this activity over EventBus, where it stays registered
 * from initVariables until onDestroy.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.RegexUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.App;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.bean.TokenBean;
import com.example.administrator.hangzhoudongzhan.bean.UserBean;
import com.example.administrator.hangzhoudongzhan.event.EventClass;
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
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Retrofit;

import rx.Observable;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.lg_mobile_dl)
    TextView lgMobileDl;
    @BindView(R.id.lg_mobile)
    EditText lgMobile;
    @BindView(R.id.lg_psd)
    EditText lgPsd;
    @BindView(R.id.lg_find_psd)
    TextView lgFindPsd;
    @BindView(R.id.lg_qq)
    ImageView lgQq;
    @BindView(R.id.lg_wechat)
    ImageView lgWechat;
    private CustomToolbarHelper toolbarHelper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lg_login)
    Button lgLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Must be registered before a WeChatLoginEvent is posted, or this subscriber will not
        // receive it; the unregister in onDestroy pairs with this.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        toolbarHelper = new CustomToolbarHelper(this, toolbar);
        // The toolbar's right-hand text opens registration on top of this screen.
        toolbarHelper.showToolBarRightText(getResources().getString(R.string.register), R.color.main_color, new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.lg_mobile_dl, R.id.lg_find_psd, R.id.lg_wechat, R.id.lg_login, R.id.lg_qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lg_mobile_dl:
                startActivity(new Intent(this, MobileLoginActivity.class));
                break;
            case R.id.lg_find_psd:
                startActivity(new Intent(this, FindPsdActivity.class));
                break;
            case R.id.lg_wechat:
                goWechat();
                break;
            case R.id.lg_login://点击登录,需要验证手机号和密码
                // Login starts only when checkValid passes; on failure checkValid has already
                // shown its toast.
                if (checkValid())
                    login();
                break;
        }
    }

    private void goWechat() {
        // Checks through the shared App.mWxApi that WeChat is installed; otherwise the user only
        // gets a toast.
        if (App.mWxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // This method only sends the auth request and does not wait for a reply; the login
            // continues in onMainThreadEvent.
            req.scope = "snsapi_userinfo";
            req.state = "微信登录";
            App.mWxApi.sendReq(req);
        } else {
            ToastUtils.showLongToast(getResources().getString(R.string.no_wechat));
        }
    }

    /**
     * Builds a fresh Retrofit client for each call and posts the trimmed mobile and password while
     * a waiting dialog shows. On success the token bean is stored with LoginHelper.saveUser and
     * its token goes straight into getUserMsg; on failure the error text is toasted and the screen
     * stays as it is.
     */
    private void login() {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        UserApi userApi = retrofit.create(UserApi.class);
        Observable<ResponseEntity<TokenBean>> observable = userApi.login("YOUR_API_KEY", lgMobile.getText().toString().trim(), lgPsd.getText().toString().trim());
        RxHttp.with(this).setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<TokenBean>(new SubscriberOnNextListener<TokenBean>() {
                    @Override
                    public void onNext(TokenBean userBean) {
                        LoginHelper.saveUser(userBean);
                        getUserMsg(userBean.getToken());
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLongToast(data);
                    }
                }));

    }

    //获取用户信息
    private void getUserMsg(String token) {
        // Second step of password login: fetches the profile for the token from login and stores
        // it with LoginHelper.savaUserMsg. It then opens MainActivity and finishes, so back does
        // not return here. No waiting dialog is requested for this call.
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        Observable<ResponseEntity<UserBean>> observable = retrofit.create(UserApi.class).getUserData("YOUR_API_KEY", token);
        RxHttp.with(this)
                .setObservable(observable)
                .subscriber(new ApiSubscriber<UserBean>(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        LoginHelper.savaUserMsg(o);
                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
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
     * Checks in order and stops at the first failure, so only one toast shows. The trimmed mobile
     * must pass RegexUtils.isMobileSimple, then the trimmed password needs at least six
     * characters. For example, "12345" is rejected and " 123456 " is accepted, because spaces at
     * either end are dropped.
     */
    private boolean checkValid() {
        if (!RegexUtils.isMobileSimple(lgMobile.getText().toString().trim())) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_mobile));
            return false;
        } else if (TextUtils.isEmpty(lgPsd.getText().toString().trim()) || lgPsd.getText().toString().trim().length() < 6) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_input_leagal_psd));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the light status bar in the lg_bg colour comes back after
        // returning from another screen.
        Utils.setStatusBarLightMode(this, getResources().getColor(R.color.lg_bg));
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; the event's openId
     * goes on to wxLogin.
     */
    @Subscribe
    public void onMainThreadEvent(EventClass.WeChatLoginEvent event) {
        wxLogin(event.openId);
        Log.e("tyx", event.openId);
    }

    /**
     * Exchanges a WeChat openId for a token. Unlike password login it stores only the token,
     * through LoginHelper.saveToken, and fetches no profile before opening MainActivity. A null
     * body leaves the user on this screen with no message.
     */
    private void wxLogin(String openId) {
        Novate novate = new Novate.NetworkApiBuilder(this).build();
        Retrofit retrofit = novate.getRetrofit();
        Observable<ResponseEntity<TokenBean>> observable = retrofit.create(UserApi.class).wx_login("YOUR_API_KEY", openId);
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<TokenBean>(new SubscriberOnNextListener<TokenBean>() {
                    @Override
                    public void onNext(TokenBean o) {
                        if (o != null) {
                            LoginHelper.saveToken(o.getToken());
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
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
        EventBus.getDefault().unregister(this);
    }
}
