/*
 * Opens the navigation view in search mode. The "str" extra becomes the keyword passed with the
 * login token to initSearch. The view's lifecycle calls follow the activity's, with onResume held
 * back until coarse location is granted. initVariables must store the keyword before initViews
 * starts the search. A denial under request code 61441 shows a toast and closes the screen.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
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
import com.galronor.navigation.GalronorNavigationView;

import java.io.UnsupportedEncodingException;

/*地图搜索*/
public class SdkMapNavigationActivity extends BaseActivity {

    @BindView(R.id.galronor_navigation)
    GalronorNavigationView wnv;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private CustomToolbarHelper helper;
    /**
     * Null when there is no intent or no "str" extra; it is passed to initSearch unchanged.
     */
    private String searchKeyword;

    /*请求定位权限*/
    private void requestPermission(String[] permission, int requestCode) {
        // Resumes the map at once when all permissions are granted. Otherwise it only issues the
        // request, and the resume waits for the next onResume.
        if (checkIsPermission(permission)) {
            wnv.onResume();
        } else {
            ActivityCompat.requestPermissions(SdkMapNavigationActivity.this, permission, requestCode);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same code 61441 that onRequestPermissionsResult checks; the two must match for
        // a denial to close the screen.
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
        // Without an intent, searchKeyword keeps its null default.
        if (getIntent() != null) {
            searchKeyword = getIntent().getStringExtra("str");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_adk_map);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle(getResources().getString(R.string.map));
        // initSearch declares UnsupportedEncodingException. It is logged and swallowed, and
        // wnv.onCreate still runs, so the later onPause and onDestroy calls have their matching
        // onCreate.
        try {
            wnv.initSearch(LoginHelper.getToken(), searchKeyword);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        wnv.onCreate();
    }

    @Override
    protected void loadData() {

    }

    //判断多个权限是否都已授予
    public boolean checkIsPermission(String[] permission) {
        // True only when every entry is granted. It stops at the first denial, and an empty array
        // returns false. For example, {granted, granted} sets true twice and returns true.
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
        // Defaults to granted, and each branch can clear it. On API 23+ the targetSdkVersion
        // selects the platform check or the support PermissionChecker. Below API 23 the value is
        // replaced outright by PackageManager.checkPermission.
        boolean isGranted = true;
        // Android 6.0 需要动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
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
                // When the package lookup fails, the platform runtime check decides.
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
        // Forwarded after super on both pause and destroy, in step with the activity.
        wnv.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wnv.onDestroy();
    }
}
