/*
 * One bus line, read-only: its floor, name, fare, both end stations, service hours, and the
 * indoor-map point ids for that row.
 */
package com.example.administrator.hangzhoudongzhan.bean;

import java.util.List;

/**
 * 公交线路 (/api/traffic/transit/msg)。targetArr 为本行的室内地图点位 id。
 */
public class TransitDetailBean {
    private String floorName;
    private String name;
    /**
     * The fare and the times are kept as text, so nothing here parses them or does arithmetic with
     * them.
     */
    private String money;
    private String startStation;
    private String endStation;
    private String startTime;
    private String endTime;
    private List<String> targetArr;

    public String getFloorName() {
        return floorName;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getTargetArr() {
        return targetArr;
    }
}
