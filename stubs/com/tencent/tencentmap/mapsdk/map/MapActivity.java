// Stand-in for the Tencent raster map SDK's MapActivity: a plain Activity base for screens that show a MapView.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}
