/*
 * Shows the WeChat-bound screen and unbinds WeChat when its button is pressed. Only the button
 * handler does work: it builds a UserApi from the Novate builder, calls wx_unbind with the key and
 * the login token from LoginHelper, and runs the call through RxHttp with a waiting dialog.
 * ApiSubscriber routes the result to one of two listeners; on success the screen toasts and
 * closes, and on error it toasts the text it is given.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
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

/**
 * 微信解绑: shows that WeChat is bound and unbinds it. Settings refetch the profile on resume, so
 * they show unbound afterwards.
 */
public class WechatUnBindActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper customToolbarHelper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_wechat_unbind);
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(this, toolbar);
        customToolbarHelper.showToolBarLeftBack();
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.ui_wechat_unbind));
    }

    @Override
    protected void loadData() {

    }

    /**
     * Each press builds a new Retrofit instance and sends a new request; the waiting dialog is
     * shown while it runs.
     */
    @OnClick(R.id.wechat_unbind_bt)
    public void onViewClicked() {
        Retrofit retrofit = new Novate.NetworkApiBuilder(this).build().getRetrofit();
        Observable<ResponseEntity<Object>> observable = retrofit.create(UserApi.class).wx_unbind("YOUR_API_KEY", LoginHelper.getToken());
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The returned object is not read; arriving here is enough to report
                        // success and close the screen.
                        ToastUtils.showLongToast(getResources().getString(R.string.ui_unbind_success));
                        finish();
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // data is the error text ApiSubscriber passes, shown unchanged, and the
                        // screen stays open.
                        ToastUtils.showLongToast(data);
                    }
                }));
    }
}
