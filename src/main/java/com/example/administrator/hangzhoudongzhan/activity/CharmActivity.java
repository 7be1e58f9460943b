/*
 * Shows a static screen from activity_charm with a titled toolbar; all of the setup runs in
 * initViews, and the other two hooks do nothing.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;

public class CharmActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CustomToolbarHelper helper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_charm);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.charm_dz));
        // Passes a listener that closes the screen, plus the white back icon, unlike the
        // no-argument form used in the other activities.
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.drawable.back_white);
    }

    @Override
    protected void loadData() {

    }
}
