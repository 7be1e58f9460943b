/*
 * Shows the app introduction screen. Of the three BaseActivity hooks only initViews does work: it
 * sets the layout, binds the views, then gives the toolbar a back arrow and the intro title.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;

/**
 * 应用介绍: a plain text introducing the app, opened from the about screen.
 */
public class AppIntroActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private CustomToolbarHelper customToolbarHelper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_app_intro);
        // Binding must follow setContentView, because ButterKnife finds toolbar in the layout just
        // set; bound earlier, toolbar would be null for the helper below.
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(this, toolbar);
        customToolbarHelper.showToolBarLeftBack();
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.ui_app_intro));
    }

    @Override
    protected void loadData() {

    }
}
