// Stand-in for the indoor-map SDK's LocationSDK. There is no indoor-map engine: it keeps the parameters, the
// activity, the root fragment and the listener it is given; Initialize(bdid) reports the building's data as
// loaded from local (DATA_NOT_EXIST without a bdid) on the main thread; each show call records what the map
// was last asked to show (getShowing()) and puts it into the root fragment's view when that is a TextView.
package com.locationsdk.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.indoor.foundation.utils.SystemConfig;
import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;
import com.locationsdk.service.DXBuildingInfo;
import com.locationsdk.service.DXLocationPoint;

import java.util.HashMap;
import java.util.List;

public class LocationSDK {
    public interface OnLocationSDKListener {
        boolean onPageGoBack(int pageNum);

        void onBuildingDecided(List<DXBuildingInfo> bdList);

        void onLocationManagerInit(DXIntegratedLocationManager integratedLocationManager);

        void onMapControllerInit(DXFactoryManager factoryManager);

        void onMapConfigDataStateChanged(Context context, int flag);

        void onShareBtnClicked(String targetURI, HashMap<String, String> params);

        void onPositionChanged(DXLocationPoint locationPoint);

        void onDidEnterRegion(String geoID);

        void onDidExitRegion(String geoID);

        void onChangeBuildingBtnClicked();
    }

    public interface DXSelectDialogListener {
        /** The chosen index, or -1 when the dialog is cancelled. */
        void onSelectChanged(int index);
    }

    private static LocationSDK instance;

    private Activity activity;
    private Fragment rootFragment;
    private OnLocationSDKListener listener;
    private String showing = "";

    public static synchronized LocationSDK getInstance() {
        if (instance == null) {
            instance = new LocationSDK();
        }
        return instance;
    }

    public void setParam(String key, String value) {
    }

    public void InitWithApp(Activity activity, Fragment rootFragment) {
        this.activity = activity;
        this.rootFragment = rootFragment;
        showing = "";
    }

    public void setLocationSDKListener(OnLocationSDKListener listener) {
        this.listener = listener;
    }

    public Fragment getRootFragment() {
        return rootFragment;
    }

    public void Initialize(final String bdid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(bdid)) {
                    listener.onMapConfigDataStateChanged(activity, SystemConfig.DATA_NOT_EXIST);
                    return;
                }
                listener.onLocationManagerInit(new DXIntegratedLocationManager());
                listener.onMapControllerInit(new DXFactoryManager());
                listener.onMapConfigDataStateChanged(activity, SystemConfig.DATA_LOAD_FROM_LOCAL);
            }
        });
    }

    public void showSelectDialog(String title, List<String> items, final DXSelectDialogListener selectListener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(items.toArray(new String[0]), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        selectListener.onSelectChanged(which);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        selectListener.onSelectChanged(-1);
                    }
                })
                .show();
    }

    public void showPoi(String name, double lon, double lat, String floorId) {
        show("poi:" + name + "@" + lon + "," + lat + "/" + floorId);
    }

    public void showPoi(String id) {
        show("poi:" + id);
    }

    public void showMainPage(String page) {
        show("main:" + page);
    }

    /** What the map was last asked to show: "poi:&lt;id&gt;", "poi:&lt;name&gt;@&lt;lon&gt;,&lt;lat&gt;/&lt;floorId&gt;" or "main:&lt;page&gt;". */
    public String getShowing() {
        return showing;
    }

    private void show(String what) {
        showing = what;
        View view = rootFragment == null ? null : rootFragment.getView();
        if (view instanceof TextView) {
            ((TextView) view).setText(what);
        }
    }
}
