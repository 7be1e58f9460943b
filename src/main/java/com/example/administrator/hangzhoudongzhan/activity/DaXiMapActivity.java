/*
 * Hosts the location SDK's indoor map and opens it on a point or on the main page. initVariables
 * reads an optional ACTION_VIEW link into the target fields and isSchema. initViews configures the
 * SDK, initializes the share SDK, registers a listener, attaches the SDK's root fragment and
 * starts the building with strBDID, asking first for storage and location permission on API 23 and
 * up. SDK callbacks then pick the building and, once map data loads locally, show the link target,
 * the "id" extra or the main page.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.utils.ToastUtils;
import com.daxi.share.api.DXShareManager;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.base.BaseActivity;
import com.example.administrator.hangzhoudongzhan.fragment.DaxiMapFragment;
import com.indoor.foundation.utils.SystemConfig;
import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationsdk.api.DXAMapExtension;
import com.locationsdk.api.LocationSDK;
import com.locationsdk.service.DXBuildingInfo;
import com.locationsdk.service.DXLocationPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaXiMapActivity extends BaseActivity {

    private Context mContext;
    /**
     * Static, so a bdid taken from a link stays in effect for later instances of this activity in
     * the same process. It is the fallback whenever no other building is chosen.
     */
    public static String strBDID = "B000A11DCN";

    private FragmentTransaction transaction;
    //from schema
    protected String targetLon;
    protected String targetLat;
    protected String targetFloorId;
    protected String targetName;
    /**
     * Set only when an ACTION_VIEW intent carries a data URI. In the data-loaded callback it
     * decides whether the link target or the "id" extra is shown.
     */
    boolean isSchema = false;
    /**
     * Replaced in initViews by the "id" extra. The value "mainPage" opens the main page, and any
     * other value goes to showPoi.
     */
    private String targetStr = "";

    /**
     * Both permissions are requested together under request code 2, and onRequestPermissionsResult
     * expects their results in this order.
     */
    private String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    protected void initVariables() {
        // Must be set here before initViews, which passes it to the share SDK and uses it for
        // every toast.
        mContext = this;
        isSchema = false;
        Intent intent = getIntent();
        String action = intent.getAction();
        // Link mode starts only for ACTION_VIEW with a data URI. Missing query parameters come
        // back as null, and bdid replaces strBDID whenever the link carries one.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                targetLon = uri.getQueryParameter("targetLon");
                targetLat = uri.getQueryParameter("targetLat");
                targetName = uri.getQueryParameter("targetName");
                targetFloorId = uri.getQueryParameter("targetFloorId");
                strBDID = uri.getQueryParameter("bdid") != null ? uri.getQueryParameter("bdid") : strBDID;
                isSchema = true;
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_daxi);
        // Read before the listener is registered, and used by the listener only once map data has
        // loaded.
        targetStr = getIntent().getStringExtra("id");
        // 第一步：单例获取定位SDK实例
        final LocationSDK locationSDK = LocationSDK.getInstance();
        // 第二步：传递定位SDK的初始化参数（isCrypt,token），若地图数据加密，请设isCrypt为true
        locationSDK.setParam("isCrypt", "true");
        //第三步：设置地图UI样式
        locationSDK.setParam("mainCss", "main_blue");
        locationSDK.setParam("Token", "YOUR_LOCATION_SDK_TOKEN");
        locationSDK.setParam("canShare", "false");//关闭分享功能
        //第四步：生成定位SDK显示视图
        final Fragment loadingFragment = new DaxiMapFragment();
        //第五步：调用初始化方法初始化
        locationSDK.InitWithApp(this, loadingFragment);

        //第六步：获取分享SDK实例
        final DXShareManager shareManager = DXShareManager.getInstance();
        //第七步：初始化分享SDK
        shareManager.Initialize(mContext, "YOUR_SHARE_APP_KEY", "YOUR_SHARE_APP_SECRET");

        //第八步：添加地图SDK的监听实现相关功能
        locationSDK.setLocationSDKListener(new LocationSDK.OnLocationSDKListener() {

            @Override
            public boolean onPageGoBack(int pageNum) {
                // Only page 1 closes the activity. For every page number the number is logged and
                // false is returned.
                if (pageNum == 1) {
                    finish();
                }
                Log.e("tyx", String.valueOf(pageNum));
                return false;
            }

            //建筑物信息
            @Override
            public void onBuildingDecided(final List<DXBuildingInfo> bdList) {
                //bdList大小为1时直接使用该建筑物
                //bdList大小大于1时，列出所有建筑物名称供用户选择
                //bdList为空时，使用默认建筑物
                if (bdList.size() == 1) {
                    DXBuildingInfo bdInfo = bdList.get(0);
                    locationSDK.Initialize(bdInfo.getBdid());
                } else if (bdList.size() > 1) {
                    List<String> buildingNameList = new ArrayList<>();
                    for (int i = 0; i < bdList.size(); i++) {
                        buildingNameList.add(bdList.get(i).getCn_name());
                    }
                    // The dialog lists the getCn_name values in bdList order, so the chosen index
                    // maps straight back to bdList; a negative index starts nothing.
                    locationSDK.showSelectDialog("请选择车站", buildingNameList, new LocationSDK.DXSelectDialogListener() {
                        @Override
                        public void onSelectChanged(int index) {
                            if (index >= 0) {
                                locationSDK.Initialize(bdList.get(index).getBdid());
                            }
                        }
                    });
                } else {
                    // strBDID here is the link's bdid when a link supplied one.
                    locationSDK.Initialize(strBDID);
                }
            }

            @Override
            public void onLocationManagerInit(DXIntegratedLocationManager integratedLocationManager) {
                // Both init callbacks pass the SDK's objects straight on to the DXAMapExtension
                // singleton and do nothing else.
                DXAMapExtension.getInstance().createAMapLocation(integratedLocationManager);
            }

            @Override
            public void onMapControllerInit(DXFactoryManager factoryManager) {
                DXAMapExtension.getInstance().createAMapController(factoryManager);
            }

            @Override
            public void onMapConfigDataStateChanged(Context context, int flag) {
                // Only DATA_LOAD_FROM_LOCAL opens a target. The other states just show a toast,
                // and DATA_UPDATE_INIT_FINISHED does nothing.
                if (flag == SystemConfig.DATA_NOT_EXIST) {
                    Toast.makeText(mContext, "数据错误", Toast.LENGTH_SHORT).show();
                } else if (flag == SystemConfig.DATA_LOAD_FROM_LOCAL) {
                    Toast.makeText(mContext, "数据已下载", Toast.LENGTH_SHORT).show();
                    if (isSchema) {
                        // Link coordinates are parsed here, not when the intent is read. A link
                        // without a numeric targetLon and targetLat opens the main page.
                        try {
                            locationSDK.showPoi(targetName, Double.parseDouble(targetLon), Double.parseDouble(targetLat), targetFloorId);
                        } catch (NullPointerException | NumberFormatException e) {
                            locationSDK.showMainPage("");
                        }
                    } else {
                        // Without a link, an "id" extra of "mainPage" shows the main page, and any
                        // other value, for example "gate3", is passed to showPoi unchanged.
                        if (targetStr.equals("mainPage")){
                            LocationSDK.getInstance().showMainPage("");
                        }else {
                            locationSDK.showPoi(targetStr);
                        }
                    }
                } else if (flag == SystemConfig.DATA_UPDATE_FROM_SERVER) {
                    Toast.makeText(mContext, "数据已更新", Toast.LENGTH_SHORT).show();
                } else if (flag == SystemConfig.DATA_UPDATING) {
                    Toast.makeText(mContext, "数据更新中", Toast.LENGTH_SHORT).show();
                } else if (flag == SystemConfig.DATA_UPDATE_INIT_FINISHED) {
                }
            }

            //通过分享SDK分享当前位置
            @Override
            public void onShareBtnClicked(String targetURI, HashMap<String, String> params) {
                // Uses the shareManager captured in initViews, passing null as the third argument.
                shareManager.Share(targetURI, params, null, "点击查看位置");
            }

            @Override
            public void onPositionChanged(DXLocationPoint locationPoint) {
                //可通过该方法获取用户当前位置
                locationPoint.getLatitude();
                locationPoint.getLongitude();
                locationPoint.getType();
                locationPoint.getFlootId();
                Log.e("tyx", "onPositionChanged");
            }

            @Override
            public void onDidEnterRegion(String geoID) {
                // The region id is appended to a fixed prefix and shown in a toast; the exit
                // callback does the same with its own prefix.
                String toastStr = "\u6769\ufffd\ufffd\ufffd\ufffd" + geoID;
                Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDidExitRegion(String geoID) {
                String toastStr = "\u7ec2\u8bf2\ufffd\ufffd" + geoID;
                Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onChangeBuildingBtnClicked() {
                Log.e("tyx", "onChangeBuildingBtnClicked");
            }

        });
        // The root fragment is added into frame_layout the first time and only shown if it is
        // already added, because adding an already added fragment throws IllegalStateException.
        FragmentManager fm = getSupportFragmentManager();
        transaction = fm.beginTransaction();
        Fragment root = locationSDK.getRootFragment();
        if (!root.isAdded()) {
            transaction.add(R.id.frame_layout, root);
        } else {
            transaction.show(root);
        }
        transaction.commit();

        // Below API 23, permissions are granted at install, so the building starts at once. From
        // API 23 on, it starts here only when both permissions are already granted; otherwise
        // onRequestPermissionsResult starts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWritePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int hasLocaPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (hasWritePermission == PackageManager.PERMISSION_GRANTED && hasLocaPermission == PackageManager.PERMISSION_GRANTED) {
                locationSDK.Initialize(strBDID);
            } else {
                ActivityCompat.requestPermissions(this, permission, 2);
            }
        } else {
            locationSDK.Initialize(strBDID);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            // Both results are required. An empty array from an interrupted request, or either
            // denial, shows a toast and closes the screen.
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // Uses strBDID, so a bdid from a link applies here too.
                LocationSDK.getInstance().Initialize(strBDID);
            } else {
                ToastUtils.showLongToast("请允许权限!");
                finish();
            }
        }
    }
}
