/*
 * Hosts a custom bottom tab bar and swaps five fragments in the main_fram container by hiding the
 * visible one and adding or showing the next; mCurrentFrag records which is visible. Every tab
 * except home needs LoginHelper.isLogin, otherwise a dialog offers to go to login. The scan tab
 * also needs the camera permission, requested with code 1 and finished in
 * onRequestPermissionsResult. Tab looks are reset by cleanViews before one tab is highlighted,
 * while scan restyles the whole bar in checkScanFragment. Back must be pressed twice within two
 * seconds to close.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.fragment.GoDzFragment;
import com.example.administrator.hangzhoudongzhan.fragment.HomeFragment;
import com.example.administrator.hangzhoudongzhan.fragment.MallFragment;
import com.example.administrator.hangzhoudongzhan.fragment.MyFragment;
import com.example.administrator.hangzhoudongzhan.fragment.ScanFragment;
import com.example.administrator.hangzhoudongzhan.helper.LoginHelper;
import com.example.administrator.hangzhoudongzhan.listener.FragmentCallBack;
import com.example.administrator.hangzhoudongzhan.view.CustomDialog;
import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends BaseActivity implements FragmentCallBack {


    @BindView(R.id.home_img)
    ImageView homeImg;
    @BindView(R.id.home_text)
    TextView homeText;
    @BindView(R.id.home_lin)
    RelativeLayout homeLin;
    @BindView(R.id.mall_img)
    ImageView mallImg;
    @BindView(R.id.mall_text)
    TextView mallText;
    @BindView(R.id.mall_lin)
    RelativeLayout mallLin;
    @BindView(R.id.scan_img)
    CircleImageView scanImg;
    @BindView(R.id.scan_text)
    TextView scanText;
    @BindView(R.id.gzd_img)
    ImageView gzdImg;
    @BindView(R.id.gzd_text)
    TextView gzdText;
    @BindView(R.id.gdz_lin)
    RelativeLayout gdzLin;
    @BindView(R.id.my_img)
    ImageView myImg;
    @BindView(R.id.my_text)
    TextView myText;
    @BindView(R.id.my_lin)
    RelativeLayout myLin;
    @BindView(R.id.main_tab_lin)
    LinearLayout mainTabLin;
    /**
     * Each tab fragment is created once in initFragment and reused, so it keeps its state while
     * hidden.
     */
    private Fragment homeFragment;
    private Fragment mallFragment;
    private Fragment scanFragment;
    private Fragment goDongZhanFragment;
    private Fragment mMyFragment;

    /**
     * The fragment now shown; null until the first setCurrentFragment call.
     */
    private Fragment mCurrentFrag;
    private FragmentManager fragmentManager;
    /**
     * 默认图标
     */
    @NorIcons
    private static final int[] mNormalIcons = {
            R.drawable.home_blank,
            R.drawable.shangcheng_blank,
            R.drawable.godz_blank,
            R.drawable.wode_blank
    };

    /**
     * Titles, normal icons and selected icons are parallel four-entry arrays matched by index; the
     * scan tab has no entry in them.
     */
    @Titles
    private static final String[] mTitles = {
            "首页",
            "商城",
            "去东站",
            "我的"
    };

    /**
     * 选中图标
     */
    @SeleIcons
    private static final int[] mSeleIcons = {
            R.drawable.home_fill,
            R.drawable.shangcheng_fill,
            R.drawable.daohang_fill,
            R.drawable.wode_fill
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments are created anew in initFragment, so the old ones are not restored.
        super.onCreate(null);
    }

    @Override
    protected void initVariables() {
        initFragment();
        // setCurrentFragment in initViews uses this manager, so it must be assigned before
        // initViews runs.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The first screen is home: every tab is reset, home is highlighted, then its fragment is
        // attached.
        cleanViews();
        homeImg.setImageResource(R.drawable.home_check_img);
        homeText.setTextColor(getResources().getColor(R.color.main_color));
        setCurrentFragment(homeFragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the camera request sent from the scan tab. If granted, the scan page opens at
        // once; if denied, only a toast appears and the current tab stays.
        if (1 == requestCode) {
            //打开相机权限的具体操作
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkScanFragment();
            } else {
                Toast.makeText(this, "您已经拒绝了相机权限", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Does nothing when asked for the fragment already shown. Otherwise one commit hides the
     * current fragment and either adds the target to main_fram on first use or just shows it. For
     * example, with home shown, a first mall tap hides home and adds mall; a later home tap hides
     * mall and shows home.
     */
    public void setCurrentFragment(Fragment fragment) {
        if (fragment != mCurrentFrag) {
            FragmentTransaction beginTransaction = fragmentManager
                    .beginTransaction();
            if (null != mCurrentFrag) {
                beginTransaction.hide(mCurrentFrag);
            }
            if (!fragment.isAdded()) {
                beginTransaction.add(R.id.main_fram, fragment);
            } else {
                beginTransaction.show(fragment);
            }
            beginTransaction.commit();
            // Recorded after commit so the next switch hides the right fragment.
            mCurrentFrag = fragment;
        }
    }

    @Override
    protected void loadData() {

    }

    private void initFragment() {
        homeFragment = new HomeFragment();
        mallFragment = new MallFragment();
        scanFragment = new ScanFragment();
        goDongZhanFragment = new GoDzFragment();
        mMyFragment = new MyFragment();
    }

    /**
     * Sure opens LoginActivity and also finishes this activity; cancel only closes the dialog and
     * keeps the current tab.
     */
    private void showDialog() {
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitle(getResources().getString(R.string.prompt));
        customDialog.setContent(getResources().getString(R.string.you_not_login));
        customDialog.setSureBt(getResources().getString(R.string.go_login));
        customDialog.setCancleBt(getResources().getString(R.string.see_others));
        customDialog.setOnSureClickedListener(new CustomDialog.OnSureClickedListener() {
            @Override
            public void onSureClicked() {
                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                customDialog.dismiss();
                finish();
            }
        });
        customDialog.setOnCancleClickedListener(new CustomDialog.OnCancleClickedListener() {
            @Override
            public void onCancleClicked() {
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }


    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show the hint.
     */
    private long backTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the default back action never runs; exit decides whether to
        // finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // For example, a press at 10,000 ms sets backTime. A second press at 11,500 ms is 1,500 ms
        // later, not over 2000, so the activity finishes. A second press at 12,500 ms would only
        // show the hint again and restart the window.
        if ((System.currentTimeMillis() - backTime) > 2000) {
            ToastUtils.showLongToast(getResources().getString(R.string.press_again_exit_mainActivity));
            backTime = System.currentTimeMillis();
        } else {
            Log.e("tyx", getResources().getString(R.string.press_again_exit_mainActivity));
            finish();
        }
    }

    /**
     * Each tab getter looks its view up by id on every call rather than keeping it in a field; the
     * scan one returns the scan image itself.
     */
    public View getTabScanView() {
        return findViewById(R.id.scan_img);
    }

    public View getTabMallView() {
        return findViewById(R.id.mall_view);
    }

    public View getTabMainView() {
        return findViewById(R.id.home_view);
    }

    public View getTabGoDzView() {
        return findViewById(R.id.gzd_view);
    }

    public View getTabMyView() {
        return findViewById(R.id.my_view);
    }

    /**
     * Part of FragmentCallBack; hands callers this activity instance.
     */
    @Override
    public MainActivity getMainActivity() {
        return MainActivity.this;
    }

    @OnClick({R.id.home_lin, R.id.mall_lin, R.id.scan_img, R.id.gdz_lin, R.id.my_lin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Home is the only tab that needs no login.
            case R.id.home_lin:
                setCurrentFragment(homeFragment);
                cleanViews();
                homeImg.setImageResource(R.drawable.home_check_img);
                homeText.setTextColor(getResources().getColor(R.color.main_color));
                break;
            case R.id.mall_lin:
                // When not logged in, the shown tab and its highlight stay unchanged and only the
                // login dialog appears.
                if (LoginHelper.isLogin()) {
                    setCurrentFragment(mallFragment);
                    cleanViews();
                    mallImg.setImageResource(R.drawable.store_check_img);
                    mallText.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    showDialog();
                }
                break;
            case R.id.scan_img:
                if (LoginHelper.isLogin()) {

                    // Without the camera permission, a request is made only on Android M or newer,
                    // where runtime requests exist; the answer comes back to
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                        }
                    } else {
                        //有调起相机权限
                        checkScanFragment();
                    }
                } else {
                    showDialog();

                }
                break;
            case R.id.gdz_lin:
                if (LoginHelper.isLogin()) {
                    cleanViews();
                    gzdImg.setImageResource(R.drawable.godz_check_img);
                    gzdText.setTextColor(getResources().getColor(R.color.main_color));
                    setCurrentFragment(goDongZhanFragment);
                } else {
                    showDialog();

                }
                break;

            case R.id.my_lin:
                if (LoginHelper.isLogin()) {
                    cleanViews();
                    myImg.setImageResource(R.drawable.my_check_img);
                    myText.setTextColor(getResources().getColor(R.color.main_color));
                    setCurrentFragment(mMyFragment);
                } else {
                    showDialog();

                }
                break;

        }
    }


    /**
     * 主页浏览清除文字图标颜色
     */
    private void cleanViews() {

        // Puts every tab back to its unchecked look, including the red scan icon, its white border
        // and the bar background, which undoes the styling from checkScanFragment.
        homeImg.setImageResource(R.drawable.home_uncheck_img);
        mallImg.setImageResource(R.drawable.store_uncheck_img);
        gzdImg.setImageResource(R.drawable.godz_uncheck_img);
        myImg.setImageResource(R.drawable.my_uncheck_img);
        scanImg.setImageResource(R.drawable.scan_red_img);
        scanImg.setBorderColor(getResources().getColor(R.color.white));
        homeText.setTextColor(getResources().getColor(R.color.main_color_off));
        mallText.setTextColor(getResources().getColor(R.color.main_color_off));
        gzdText.setTextColor(getResources().getColor(R.color.main_color_off));
        myText.setTextColor(getResources().getColor(R.color.main_color_off));
        scanText.setTextColor(getResources().getColor(R.color.main_color_off));
        mainTabLin.setBackgroundResource(R.drawable.toolbar_bg);
    }

    private void checkScanFragment() {


        // Shows the scan page and switches the whole bar to the scan_bg colour with white icons
        // and text. It sets every tab itself, so it is not preceded by cleanViews.
        setCurrentFragment(scanFragment);
        mainTabLin.setBackgroundColor(getResources().getColor(R.color.scan_bg));
        scanImg.setBorderColor(Color.TRANSPARENT);
        homeImg.setImageResource(R.drawable.home_uncheck_img);
        mallImg.setImageResource(R.drawable.store_uncheck_img);
        gzdImg.setImageResource(R.drawable.godz_uncheck_img);
        myImg.setImageResource(R.drawable.my_uncheck_img);
        scanImg.setImageResource(R.drawable.scan_white);
        scanImg.setBorderColor(getResources().getColor(R.color.scan_bg));

        homeText.setTextColor(getResources().getColor(R.color.white));
        mallText.setTextColor(getResources().getColor(R.color.white));
        gzdText.setTextColor(getResources().getColor(R.color.white));
        myText.setTextColor(getResources().getColor(R.color.white));
        scanText.setTextColor(getResources().getColor(R.color.white));
    }
}
