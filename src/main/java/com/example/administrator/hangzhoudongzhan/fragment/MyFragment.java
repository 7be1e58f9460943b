/*
 * Shows the stored user name and then, for a logged-in user, refreshes it from the server.
 * showUser runs on onResume and whenever the tab is shown again after being hidden. A hide and
 * show does not call onResume, so both hooks are needed. The three menu rows share one click
 * handler that opens settings, feedback or about.
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.AboutUsActivity;
import com.example.administrator.hangzhoudongzhan.activity.NineFeedBackActivity;
import com.example.administrator.hangzhoudongzhan.activity.SettingActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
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

import rx.Observable;

/**
 * 我的: shows who is logged in and opens settings, feedback and about.
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_user_name)
    TextView myUserName;
    /**
     * Used only to set the title once.
     */
    private CustomToolbarHelper toolbarHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        toolbarHelper = new CustomToolbarHelper(getActivity(), toolbar);
        // The title comes from resources, so it follows the app language.
        toolbarHelper.showToolBarTitle(getResources().getString(R.string.ui_my));
        return view;
    }

    /**
     * The stored name can change in settings, so it is read again whenever the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * Tabs switched by hide and show get this call instead of onResume; without it a name changed
     * elsewhere would stay stale.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding does nothing.
        if (!hidden) {
            showUser();
        }
    }

    /**
     * Register and WeChat sign-in store only the token, so the profile is fetched for it and kept
     * the way settings keep it.
     */
    private void showUser() {
        // The stored name shows at once, so the text is filled even before the request returns, or
        // when it fails.
        myUserName.setText(LoginHelper.getName());
        // A logged-out user sees only the stored name, and no request is sent.
        if (!LoginHelper.isLogin()) {
            return;
        }
        UserApi userApi = new Novate.NetworkApiBuilder(getActivity()).build().getRetrofit().create(UserApi.class);
        // The profile is looked up by the saved login token.
        Observable<ResponseEntity<UserBean>> observable = userApi.getUserData("YOUR_API_KEY", LoginHelper.getToken());
        // No waiting dialog is set, so the refresh runs quietly in the background.
        RxHttp.with(getActivity())
                .setObservable(observable)
                .subscriber(new ApiSubscriber<UserBean>(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        // Saved before display, so the next showUser reads this name from
                        // LoginHelper.getName straight away.
                        LoginHelper.savaUserMsg(o);
                        myUserName.setText(o.getName());
                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        // The error text goes to a toast; the stored name stays on screen.
                        ToastUtils.showLongToast(data);
                    }
                }));
    }

    /**
     * Butter Knife wires all three ids to this one method.
     */
    @OnClick({R.id.my_setting_tv, R.id.my_feedback_tv, R.id.my_about_tv})
    public void onViewClicked(View view) {
        // The view id decides which activity opens; any other id does nothing.
        switch (view.getId()) {
            case R.id.my_setting_tv:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.my_feedback_tv:
                startActivity(new Intent(getActivity(), NineFeedBackActivity.class));
                break;
            case R.id.my_about_tv:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }
}
