// Stand-in for the indoor-map SDK's DXIntegratedLocationManager: the indoor location manager of one building
// (no positioning engine here).
package com.locationmanager;

public class DXIntegratedLocationManager {
}
