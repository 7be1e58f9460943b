// Stand-in for the indoor-map SDK's AMap extension, which hooks AMap's outdoor location and map into the indoor
// SDK. There is no AMap engine here, so it only records what it was attached to.
package com.locationsdk.api;

import com.indoor.map.factory.DXFactoryManager;
import com.locationmanager.DXIntegratedLocationManager;

public class DXAMapExtension {
    private static DXAMapExtension instance;
    private DXIntegratedLocationManager locationManager;
    private DXFactoryManager factoryManager;

    public static synchronized DXAMapExtension getInstance() {
        if (instance == null) {
            instance = new DXAMapExtension();
        }
        return instance;
    }

    public void createAMapLocation(DXIntegratedLocationManager manager) {
        locationManager = manager;
    }

    public void createAMapController(DXFactoryManager manager) {
        factoryManager = manager;
    }

    public DXIntegratedLocationManager getLocationManager() {
        return locationManager;
    }

    public DXFactoryManager getFactoryManager() {
        return factoryManager;
    }
}
