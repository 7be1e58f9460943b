/*
 * Reads the "tag" extra to pick one of four LoadStatus modes, then passes that mode and the login
 * token to the navigation view's init. initVariables must run before initViews, because initViews
 * reads loadStatus. The request code 61441 appears in onResume and in onRequestPermissionsResult,
 * so the two values must stay equal for a denial to be caught. The permission helpers decide
 * whether wnv.onResume runs on a given resume or a request is issued instead.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.galronor.navigation.LoadStatus;
import com.galronor.navigation.GalronorNavigationView;

/**
 * Hosts a GalronorNavigationView and forwards lifecycle calls to it: onCreate from initViews,
 * onResume only while coarse location is granted, then onPause and onDestroy.
 */
public class SdkMapActivity extends BaseActivity {

    /**
     * Bound by ButterKnife in initViews and null before that, so onResume, onPause and onDestroy
     * rely on initViews having run first.
     */
    @BindView(R.id.galronor_navigation)
    GalronorNavigationView wnv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CustomToolbarHelper helper;
    /**
     * Stays null when the tag matches none of the four strings, and is then passed to init as it
     * is.
     */
    private LoadStatus loadStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*请求定位权限*/
    private void requestPermission(String[] permission, int requestCode) {
        // When every listed permission is granted, the map resumes at once. Otherwise only the
        // request is issued. A grant does nothing further in onRequestPermissionsResult, so the
        // map resumes on the next onResume.
        if (checkIsPermission(permission)) {
            wnv.onResume();
        } else {
            ActivityCompat.requestPermissions(SdkMapActivity.this, permission, requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so a permission revoked in system settings while the screen was in
        // the background is checked and requested again on return.
        requestPermission(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 61441);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial closes the screen, so that the next resume does not ask again.
        if (requestCode == 61441 && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            ToastUtils.showLongToast("请允许权限!");
            finish();
        }
    }

    @Override
    protected void initVariables() {
        // Each branch reads the extra again and compares it exactly and case-sensitively; for
        // example, a "找车" tag selects LOAD_FINISH.
        if (getIntent().getStringExtra("tag").equals("停车")) {
            loadStatus = LoadStatus.LOAD_PARK;
        } else if (getIntent().getStringExtra("tag").equals("找车")) {
            loadStatus = LoadStatus.LOAD_FINISH;
        } else if (getIntent().getStringExtra("tag").equals("报警")) {
            loadStatus = LoadStatus.LOAD_ALERT;
        } else if (getIntent().getStringExtra("tag").equals("地图")) {
            loadStatus = LoadStatus.LOAD_MAP;
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_adk_map);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle(getResources().getString(R.string.map));
        // init uses the loadStatus chosen in initVariables, and onCreate follows, so the view is
        // configured before its lifecycle calls start.
        wnv.init(loadStatus, LoginHelper.getToken());
        wnv.onCreate();
    }

    @Override
    protected void loadData() {

    }

    //判断多个权限是否都已授予
    public boolean checkIsPermission(String[] permission) {
        // Starts false, so an empty array returns false. Each granted entry sets true and
        // continues, and the first denied entry sets false and breaks. The result is true only if
        // every entry passed; for example, {granted, denied} gives true, then false, and returns
        // false.
        boolean isGranted = false;
        for (int i = 0; i < permission.length; i++) {
            if (isPermission(permission[i])) {
                isGranted = true;
                continue;
            } else {
                isGranted = false;
                break;
            }
        }
        return isGranted;
    }

    public boolean isPermission(String permission) {
        // Starts as granted, and each branch can clear it. On API 23+ the app's targetSdkVersion
        // chooses between the platform runtime check (target 23+) and the support-library
        // PermissionChecker (lower target). Below API 23 the result comes only from
        // PackageManager.checkPermission for this package.
        boolean isGranted = true;
        // Android 6.0 需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Looks up this app's own package to read its targetSdkVersion; flags 0 asks for
                // no extra data.
                PackageInfo info =
                        getPackageManager().getPackageInfo(getPackageName(), 0);
                int targetSdkVersion = info.applicationInfo.targetSdkVersion;
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                    }
                } else {
                    if (PermissionChecker.checkSelfPermission(this, permission)
                            != PermissionChecker.PERMISSION_GRANTED) {
                        isGranted = false;
                    }
                }
            } catch (Exception e) {
                // If the package lookup throws, the platform runtime check decides the result
                // instead.
                e.printStackTrace();
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                }
            }

        } else {
            isGranted =
                    getPackageManager().checkPermission(permission, getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }

        return isGranted;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarded after super; wnv.onPause runs even on a pause where the permission check
        // skipped wnv.onResume.
        wnv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after super, as the counterpart of the wnv.onCreate issued in initViews.
        wnv.onDestroy();
    }
}
