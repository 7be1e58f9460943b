// Stand-in for the indoor-map SDK's AMap extension, which hooks AMap's outdoor location and map into the indoor
// SDK. There is no AMap engine here, so attaching does nothing.
package com.locationsdk.api;

import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;

public class DXAMapExtension {
    private static DXAMapExtension instance;

    public static synchronized DXAMapExtension getInstance() {
        if (instance == null) {
            instance = new DXAMapExtension();
        }
        return instance;
    }

    public void createAMapLocation(DXIntegratedLocationManager manager) {
    }

    public void createAMapController(DXFactoryManager manager) {
    }
}
