/*
 * Builds a four-tab pager of ItemGoDzFragment pages with a MagicIndicator tab strip kept in step
 * with the pager. Each page gets its tab title as the "tag" argument. The fragment asks for
 * location permission and then requests Tencent location updates at POI level. On the first
 * successful fix it hands the POI list to every page through OnMapSuccessListener and stops
 * updates. mTabList and mFragments are filled together and live as long as the fragment, so they
 * survive a recreated view.
 */
package com.example.administrator.hangzhoudongzhan.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.CommonFragmentAdapter;
import com.example.administrator.hangzhoudongzhan.base.BaseFragment;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.listener.OnMapSuccessListener;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class GoDzFragment extends BaseFragment implements TencentLocationListener {

    /**
     * Parallel to mFragments: entry i is the tab title of page i.
     */
    private List<String> mTabList = new ArrayList<String>();
    private String[] titles = {"步行", "骑行", "公交", "驾车"};
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private CommonFragmentAdapter mAdapter;
    private TencentLocationRequest request;
    private TencentLocationManager locationManager;
    private List<TencentPoi> poiList = new ArrayList<>();
    private CustomToolbarHelper toolbarHelper;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dz_media)
    MagicIndicator dzMedia;
    @BindView(R.id.dz_vp)
    ViewPager dzVp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's own layout params from XML are not applied.
        View view = inflater.inflate(R.layout.fragment_godz, null);
        ButterKnife.bind(this, view);
        toolbarHelper = new CustomToolbarHelper(getActivity(), toolbar);
        toolbarHelper.showToolBarTitle(getResources().getString(R.string.godz));
        initPermission();
        // a view made again keeps the pages and tabs of the first one
        for (int i = mFragments.size(); i < titles.length; i++) {
            ItemGoDzFragment fragment = new ItemGoDzFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tag", titles[i]);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
            mTabList.add(titles[i]);
        }
        // Child fragment manager because the pages are nested inside this fragment.
        mAdapter = new CommonFragmentAdapter(getChildFragmentManager(), mFragments);
        dzVp.setAdapter(mAdapter);

        // The limit equals the page count (4), so no page is torn down while the user swipes
        // between tabs.
        dzVp.setOffscreenPageLimit(mAdapter.getCount());
        // The indicator has no pager of its own, so every pager callback is forwarded to it by
        // hand.
        dzVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dzMedia.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                dzMedia.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dzMedia.onPageScrollStateChanged(state);
            }
        });
        initMagicIndicator();
        return view;
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTabList == null ? 0 : mTabList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.simple_pager_title_layout);
                RelativeLayout rlContainer = commonPagerTitleView.findViewById(R.id.rl_title);
                // The cast requires the title container's params to be FrameLayout params;
                // anything else throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rlContainer.getLayoutParams();
                // A quarter of the screen per tab, so four tabs fill the width, e.g. 1080 px gives
                // 270 px each.
                params.width = ScreenUtils.getScreenWidth() / 4;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                rlContainer.setLayoutParams(params);
                final TextView tvTitle = commonPagerTitleView.findViewById(R.id.tv_title);
                tvTitle.setMaxLines(1);
                tvTitle.setEllipsize(TextUtils.TruncateAt.END);
                tvTitle.setText(mTabList.get(index));
                final View viewUnderline = commonPagerTitleView.findViewById(R.id.view_underline);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // The size is the same selected or not; only the underline shows which tab
                        // is selected.
                        tvTitle.setTextSize(16);
                        viewUnderline.setBackgroundColor(getResources().getColor(R.color.main_color));
                        viewUnderline.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        tvTitle.setTextSize(16);
                        viewUnderline.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // index is the final parameter captured by this listener, so each title
                        // switches to its own page.
                        dzVp.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No sliding indicator is drawn; the per-title underline takes its place.
                return null;
            }
        });

        dzMedia.setNavigator(commonNavigator);
    }

    private void mapSuccess(OnMapSuccessListener listener, List<TencentPoi> list) {
        listener.mapSuccess(list);
    }

    private void initPermission() {
        // Below API 23, permissions are granted at install, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permissions[] = {Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // Only coarse location is checked; if it is already granted, the other two permissions
            // are not requested.
            int result = ContextCompat.checkSelfPermission(getActivity(), permissions[0]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions sends the answer to
                // onRequestPermissionsResult below; request code 0 is not checked there.
                requestPermissions(permissions, 0);
            } else {
                initTencent();
            }
        } else {
            initTencent();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs all three answers and the first one granted; a cancelled request comes back with
        // no answers and so shows the toast.
        if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initTencent();
        } else {
            ToastUtils.showLongToast("请打开定位的权限");
        }
    }


    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        if (errorNo == TencentLocation.ERROR_OK) {
            poiList = tencentLocation.getPoiList();
            for (int i = 0; i < mFragments.size(); i++) {
                // Every page must implement OnMapSuccessListener, or this cast throws
                // ClassCastException.
                mapSuccess((OnMapSuccessListener) mFragments.get(i), poiList);
            }
            // Stops after the first good fix, so the pages get the POI list once; failed fixes
            // leave updates running.
            locationManager.removeUpdates(this);
        } else if (1 == errorNo) {
            ToastUtils.showLongToast(getResources().getString(R.string.NETWORKSUCCESS));
        } else if (2 == errorNo) {
            ToastUtils.showLongToast(getResources().getString(R.string.please_open_gpsAndWifi));
        } else {
            ToastUtils.showLongToast(getResources().getString(R.string.no_positioning_success));
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    private void initTencent() {
        request = TencentLocationRequest.create();
        // No cache, so each fix is fresh rather than a stored earlier position.
        request.setAllowCache(false);
        // POI level is what makes getPoiList return places for the pages.
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
        locationManager = TencentLocationManager.getInstance(getActivity());
        locationManager.requestLocationUpdates(request, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // locationManager stays null when permission was never granted, since initTencent then
        // never ran.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

}
