// Stand-in for the indoor-map SDK's DXBuildingInfo: a building's id and Chinese name.
package com.locationsdk.service;

public class DXBuildingInfo {
    private final String bdid;
    private final String cnName;

    public DXBuildingInfo(String bdid, String cnName) {
        this.bdid = bdid;
        this.cnName = cnName;
    }

    public String getBdid() {
        return bdid;
    }

    public String getCn_name() {
        return cnName;
    }
}
