/*
 * Static terminal information screen: it sets its layout, gives the toolbar a title and a back
 * arrow that finishes the activity, and loads no data.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;

public class TerminalActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.terminal_go)
    ImageView terminalGo;
    private CustomToolbarHelper helper;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_terminal);
        ButterKnife.bind(this);

        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle(getResources().getString(R.string.terminal_msg));
        // Closing with finish() returns the user to whichever screen started this activity.
        helper.showToolBarLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * ButterKnife routes taps on the terminal_go image to this method once bind(this) has run in
     * initViews. The switch dispatches on the tapped view's id.
     */
    @OnClick(R.id.terminal_go)
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.terminal_go:
                break;
        }
    }
}
