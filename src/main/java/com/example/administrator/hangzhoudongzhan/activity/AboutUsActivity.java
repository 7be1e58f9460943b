/*
 * Shows the about screen: onCreate sets the layout, binds the views, sets up the toolbar's back
 * button and title, and fills the version line from the package manager. The version row opens a
 * chain of two dialogs, and the intro row starts AppIntroActivity. Each dialog reference is final
 * so that its own listener can dismiss it.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.view.CustomDialog;
import com.example.administrator.hangzhoudongzhan.view.CustomSingleDialog;

public class AboutUsActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_version_text)
    TextView appVersionText;

    private CustomToolbarHelper customToolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must come after setContentView and before toolbar is used on the next line, or
        // toolbar is still null.
        ButterKnife.bind(this);
        customToolbarHelper = new CustomToolbarHelper(this, toolbar);
        customToolbarHelper.showToolBarLeftBack();
        customToolbarHelper.showToolBarTitle(getResources().getString(R.string.about_us));
        //获取应用版本号
        try {
            // Flag 0 asks for no extra package details, since only versionName is read. The app
            // name and version are joined with no separator, so a name of "Station" and
            // versionName "2.1" give "Station2.1".
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;
            appVersionText.setText(getResources().getString(R.string.app_name) + version);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure the trace is printed and the text keeps whatever the layout set.
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void loadData() {

    }

    @OnClick({R.id.version_update_ll, R.id.app_intro_ll})
    public void onViewClicked(View view) {
        // Only the two ids registered in @OnClick reach here.
        switch (view.getId()) {
            case R.id.version_update_ll:
                checkUpdate();
                break;
            case R.id.app_intro_ll:
                startActivity(new Intent(AboutUsActivity.this,AppIntroActivity.class));
                break;
        }
    }

    private void checkUpdate() {
        showUpdateWindow();
    }


    /**
     * Two-button dialog: confirm opens the single-button dialog from showDisUpdateWindow before
     * dismissing this one, and cancel only dismisses.
     */
    private void showUpdateWindow(){
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(getResources().getString(R.string.new_version));
        dialog.setCancleBt(getResources().getString(R.string.cancle));
        dialog.setSureBt(getResources().getString(R.string.update_now));
        dialog.setOnSureClickedListener(new CustomDialog.OnSureClickedListener() {
            @Override
            public void onSureClicked() {
                // The second dialog is created and shown first, then this one is dismissed.
                showDisUpdateWindow();
                dialog.dismiss();
            }
        });
        dialog.setOnCancleClickedListener(new CustomDialog.OnCancleClickedListener() {
            @Override
            public void onCancleClicked() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDisUpdateWindow(){
        final CustomSingleDialog dialog = new CustomSingleDialog(this);
        dialog.setTitle(getResources().getString(R.string.hint));
        dialog.setContent(getResources().getString(R.string.new_version_not_exist));
        dialog.setSureBt(getResources().getString(R.string.confirm));
        dialog.setOnSureClickedListener(new CustomSingleDialog.OnSureClickedListener() {
            @Override
            public void onSureClicked() {
                dialog.dismiss();
            }
        });
        // Unlike the update dialog, this one is made non-cancelable, which leaves its confirm
        // listener as the way this code closes it.
        dialog.setCancelable(false);
        dialog.show();
    }
}
