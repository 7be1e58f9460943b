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

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.activity.AboutUsActivity;
import com.example.administrator.hangzhoudongzhan.activity.NineFeedBackActivity;
import com.example.administrator.hangzhoudongzhan.activity.SettingActivity;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;

/**
 * 我的: shows who is logged in and opens settings, feedback and about.
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_user_name)
    TextView myUserName;
    private CustomToolbarHelper toolbarHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        ButterKnife.bind(this, view);
        toolbarHelper = new CustomToolbarHelper(getActivity(), toolbar);
        toolbarHelper.showToolBarTitle(getResources().getString(R.string.ui_my));
        return view;
    }

    /**
     * The stored name can change in settings, so it is read again whenever the tab comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        myUserName.setText(LoginHelper.getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            myUserName.setText(LoginHelper.getName());
        }
    }

    @OnClick({R.id.my_setting_tv, R.id.my_feedback_tv, R.id.my_about_tv})
    public void onViewClicked(View view) {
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
