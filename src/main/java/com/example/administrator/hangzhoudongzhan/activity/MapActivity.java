/*
 * Shows a route between two points on a Tencent map and offers to pass the trip on to an installed
 * third-party map app. onCreate reads the start and end points as "lat,lng" strings, their names
 * and a travel mode from the launching intent. It centres the map on the start and sends one route
 * search, chosen by the mode. The shared listener later draws the first route returned, using the
 * same mode string to pick the result type. The toolbar's right button fills mapNames with the
 * installed apps, and a row picked in the dialog goes through that list to openThirdPartyMap,
 * which builds that app's URI and starts it.
 */
package com.example.administrator.hangzhoudongzhan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.example.administrator.hangzhoudongzhan.R;
import com.example.administrator.hangzhoudongzhan.adapter.DaoHangListAdapter;
import com.example.administrator.hangzhoudongzhan.helper.CustomToolbarHelper;
import com.example.administrator.hangzhoudongzhan.utils.Utils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.Location;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.param.TransitParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.lbssearch.object.result.TransitResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.mapsdk.raster.model.BitmapDescriptorFactory;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.TencentMap;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends com.tencent.tencentmap.mapsdk.map.MapActivity {
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.map_view)
  MapView mapView;
  private CustomToolbarHelper helper;
  private TencentMap tencentMap;
  /**
   * The points are "lat,lng" text. startType is compared with string resources, both to choose the
   * search and to read its result.
   */
  private String firstPoint, firstName, endPoint, endName, startType;
  /**
   * Rebuilt by checkPage on each right-button tap and indexed by the dialog's click listener.
   */
  private List<String> mapNames = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.setStatusBarLightMode(this, getResources().getColor(R.color.main_color));
    setContentView(R.layout.activity_map);
    // Must follow setContentView so that toolbar and mapView can be found in the inflated layout.
    ButterKnife.bind(this);
    helper = new CustomToolbarHelper(this, toolbar);
    helper.showToolBarTitle(getResources().getString(R.string.map));
    helper.showToolBarLeftBack(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    }, R.drawable.back_white);
    // The chooser opens only when checkPage finds at least one supported map app; otherwise a
    // toast is shown.
    helper.showToolBarRightText(getResources().getString(R.string.daohang), new CustomToolbarHelper.RightClick() {
      @Override
      public void rightClick() {
        if (checkPage()) {
          showDialog();
        } else {
          ToastUtils.showLongToast(getResources().getString(R.string.tengxun));
        }
      }
    });
    // firstPoint and startType are dereferenced below, so a missing extra throws; a missing name
    // is appended as the text "null" later.
    firstPoint = getIntent().getStringExtra("firstPoint");
    endPoint = getIntent().getStringExtra("endPoint");
    firstName = getIntent().getStringExtra("firstName");
    endName = getIntent().getStringExtra("endName");
    startType = getIntent().getStringExtra("startType");
    tencentMap = mapView.getMap();
    // The part before the comma is latitude and the part after is longitude; for example
    // "30.5,120.1" centres on LatLng(30.5, 120.1). A point without a comma throws.
    tencentMap.setCenter(new LatLng(Double.parseDouble(firstPoint.split(",")[0]), Double.parseDouble(firstPoint.split(",")[1])));
    tencentMap.setZoom(14);
    // The walk and rading modes share the walking search, and driving and drive_station share the
    // driving search. Any other mode sends no request, so only the centred map is shown.
    if (startType.equals(getResources().getString(R.string.walk)) || startType.equals(getResources().getString(R.string.rading))) {
      TencentSearch tencentSearch = new TencentSearch(this);
      WalkingParam walkingParam = new WalkingParam();
      // Search locations are parsed as float, while the map centre above uses double precision.
      walkingParam.from(new Location(Float.parseFloat(firstPoint.split(",")[0]), Float.parseFloat(firstPoint.split(",")[1])));
      walkingParam.to(new Location(Float.parseFloat(endPoint.split(",")[0]), Float.parseFloat(endPoint.split(",")[1])));
      tencentSearch.getDirection(walkingParam, listener);
    } else if (startType.equals(getResources().getString(R.string.driving)) || startType.equals(getResources().getString(R.string.drive_station))) {
      TencentSearch tencentSearch = new TencentSearch(this);
      DrivingParam drivingParam = new DrivingParam();
      // Asks for the route with the least distance, not the least time.
      drivingParam.policy(RoutePlanningParam.DrivingPolicy.LEAST_DISTANCE);
      drivingParam.from(new Location(Float.parseFloat(firstPoint.split(",")[0]), Float.parseFloat(firstPoint.split(",")[1])));
      drivingParam.to(new Location(Float.parseFloat(endPoint.split(",")[0]), Float.parseFloat(endPoint.split(",")[1])));
      tencentSearch.getDirection(drivingParam, listener);
    } else if (startType.equals(getResources().getString(R.string.transit))) {
      TencentSearch tencentSearch = new TencentSearch(this);
      //起点到终点的公交规划
      TransitParam transitParam = new TransitParam();
      transitParam.from(new Location(Float.parseFloat(firstPoint.split(",")[0]), Float.parseFloat(firstPoint.split(",")[1])));
      transitParam.to(new Location(Float.parseFloat(endPoint.split(",")[0]), Float.parseFloat(endPoint.split(",")[1])));
      // Transit routes are ranked by least travel time.
      transitParam.policy(RoutePlanningParam.TransitPolicy.LEAST_TIME);
      tencentSearch.getDirection(transitParam, listener);
    }
  }

  /**
   * One listener serves all three searches. It casts the result using the same startType tests as
   * onCreate, so startType must not change between the request and the callback.
   */
  private HttpResponseListener listener = new HttpResponseListener() {
    @Override
    public void onSuccess(int statusCode, BaseObject obj) {
      if (obj != null) {
        if (startType.equals(getResources().getString(R.string.walk)) || startType.equals(getResources().getString(R.string.rading))) {
          WalkingResultObject walkingResultObject = (WalkingResultObject) obj;
          // Only the first route is drawn. A result without routes draws nothing.
          if (walkingResultObject.result == null || walkingResultObject.result.routes.isEmpty()) {
            return;
          }
          // Only the route's polyline is used; it becomes the single styled line drawn by setLine.
          List<Location> polylineList = walkingResultObject.result.routes.get(0).polyline;
          setLine(getLatLngs(polylineList));
        } else if (startType.equals(getResources().getString(R.string.driving)) || startType.equals(getResources().getString(R.string.drive_station))) {
          DrivingResultObject drivingResultObject = (DrivingResultObject) obj;
          if (drivingResultObject.result == null || drivingResultObject.result.routes.isEmpty()) {
            return;
          }
          List<Location> polylineList = drivingResultObject.result.routes.get(0).polyline;
          setLine(getLatLngs(polylineList));
        } else if (startType.equals(getResources().getString(R.string.transit))) {
          TransitResultObject transitResultObject = (TransitResultObject) obj;
          if (transitResultObject.result == null || transitResultObject.result.routes.isEmpty()) {
            return;
          }
          // Only Transit segments are drawn; other segment types in the steps are skipped. For
          // each Transit segment, the polyline of its first line is drawn solid.
          List<TransitResultObject.Segment> segments = transitResultObject.result.routes.get(0).steps;
          for (TransitResultObject.Segment segment : segments) {
            if (segment instanceof TransitResultObject.Transit) {
              drawSolidLine(((TransitResultObject.Transit) segment).lines.get(0).polyline);
            }
          }
        }
      }
    }

    // A failed request draws nothing and shows no message.
    @Override
    public void onFailure(int statusCode, String responseString, Throwable throwable){
    }
  };

  /**
   * Draws a walking or driving route as a wide line with an edge colour and arrows, using the
   * arrow texture from the app's assets. Colours are ARGB, so 0xFF0066CC is an opaque blue.
   */
  private void setLine(List<LatLng> latLngs) {
    tencentMap.addPolyline(new PolylineOptions()
      .addAll(latLngs)
      .color(0xFF0066CC)
      .width(10f)
      .arrowTexture(BitmapDescriptorFactory.fromAsset("texture_arrow.png"))
      .arrowGap(30f)
      .edgeColor(0xFF0072E3)
      .edgeWidth(5f));
  }

  //绘制虚线
  protected void drawDotLine(List<Location> locations) {
    tencentMap.addPolyline(new PolylineOptions()
      .addAll(getLatLngs(locations))
      .color(0xFF2200FF)
      .setDottedLine(true));
  }

  //绘制实线
  protected void drawSolidLine(List<Location> locations) {
    tencentMap.addPolyline(new PolylineOptions()
      .addAll(getLatLngs(locations))
      .color(0xFF2200FF));
  }

  /**
   * Copies each Location's lat and lng in order; an empty list gives an empty result.
   */
  protected List<LatLng> getLatLngs(List<Location> locations) {
    List<LatLng> latlngs = new ArrayList<>();
    for (Location location : locations) {
      latlngs.add(new LatLng(location.lat, location.lng));
    }
    return latlngs;
  }

  /**
   * Clears and refills mapNames, Gaode first and then Baidu, so that order is also the dialog's
   * row order. It returns false when neither package is installed.
   */
  private boolean checkPage() {
    mapNames.clear();
    if (Utils.isAvilible(this, "com.autonavi.minimap")) {//传入指定应用包名
      mapNames.add(getResources().getString(R.string.gaode));

    }
//    判断包名为com.baidu.BaiduMap的应用是否存在
    if (Utils.isAvilible(this, "com.baidu.BaiduMap")) {
      mapNames.add(getResources().getString(R.string.baidu));

    }
    return !mapNames.isEmpty();
  }

  private void showDialog() {
    // The adapter is built from mapNames, so a row position maps to the same entry as long as
    // mapNames isn't rebuilt while the dialog is open.
    DaoHangListAdapter adapter = new DaoHangListAdapter(mapNames, this);
    // A cancelable bottom sheet as wide as the screen, listing one row per entry of mapNames.
    DialogPlus dialog = DialogPlus.newDialog(this)
      .setContentHolder(new ListHolder())
      .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
      .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
      .setCancelable(true)
      .setGravity(Gravity.BOTTOM)
      .setAdapter(adapter)
      .setOnItemClickListener(new OnItemClickListener() {
        @Override
        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
          // The row position indexes mapNames directly, for example position 1 is Baidu when both
          // apps are present.
          openThirdPartyMap(mapNames.get(position));
          dialog.dismiss();
        }
      })
      .create();
    dialog.show();
  }


  /**
   * Picks the app by comparing mapName with the same string resources that checkPage added. For
   * Baidu, the URI depends on startType, and no intent is started for other modes.
   */
  private void openThirdPartyMap(String mapName) {
    if (mapName.equals(getResources().getString(R.string.baidu))) {
      // The transit URI puts the start name and coordinates together in origin as
      // "name|latlng:lat,lng"; the destination is given by name only.
      if (startType.equals(getResources().getString(R.string.transit))) {
        Intent intent = new Intent();
        StringBuffer buffer = new StringBuffer();
        buffer.append("baidumap://map/direction?origin=");
        buffer.append(firstName);
        buffer.append("|latlng:");
        buffer.append(firstPoint);
        buffer.append("&destination=");
        buffer.append(endName);
        buffer.append("&mode=transit&sy=3&index=0&target=1");
        Log.e("tyx", buffer.toString());
        intent.setData(Uri.parse(buffer.toString()));
        // The intent carries only a data URI. If no installed activity handles it, startActivity
        // throws ActivityNotFoundException.
        startActivity(intent); //启动调用
      } else if (startType.equals(getResources().getString(R.string.driving)) || startType.equals(getResources().getString(R.string.drive_station))) {
        Intent intent = new Intent();
        StringBuffer buffer = new StringBuffer();
        // The driving URI passes the start name as region, the start coordinates as origin and the
        // end name as destination.
        buffer.append("baidumap://map/direction?region=");
        buffer.append(firstName);
        buffer.append("&origin=");
        buffer.append(firstPoint);
        buffer.append("&destination=");
        buffer.append(endName);
        buffer.append("&mode=driving");
        Log.e("tyx", buffer.toString());
        intent.setData(Uri.parse(buffer.toString()));
        startActivity(intent); //启动调用
      } else if (startType.equals(getResources().getString(R.string.walk)) || startType.equals(getResources().getString(R.string.rading))) {
        Intent intent = new Intent();
        StringBuilder builder = new StringBuilder();
        builder.append("baidumap://map/direction?region=");
        builder.append(firstName);
        builder.append("&origin=");
        builder.append(firstPoint);
        builder.append("&destination=");
        // Unlike the other Baidu modes, walking gives the destination as end coordinates instead
        // of the end name.
        builder.append(endPoint);
        builder.append("&mode=walking");
        Log.e("tyx", builder.toString());
        intent.setData(Uri.parse(builder.toString()));
        startActivity(intent); //启动调用
      }
    } else if (mapName.equals(getResources().getString(R.string.gaode))) {
      // Gaode gets only the end point's name and its coordinates split into lat and lon; the start
      // point and travel mode are not passed.
      StringBuffer stringBuffer = new StringBuffer();
      stringBuffer.append("androidamap://navi?sourceApplication=");
      stringBuffer.append(getResources().getString(R.string.app_name) );
      stringBuffer.append("&poiname=");
      stringBuffer.append(endName);
      stringBuffer.append("&lat=");
      stringBuffer.append(endPoint.split(",")[0]);
      stringBuffer.append("&lon=");
      stringBuffer.append(endPoint.split(",")[1]);
      stringBuffer.append("&dev=0");
      stringBuffer.append("&style=2");
      Intent intent = new Intent();
      intent.setData(Uri.parse(stringBuffer.toString()));
      startActivity(intent);
    }
  }
}
