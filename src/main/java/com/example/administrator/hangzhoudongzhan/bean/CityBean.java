/*
 * One city and its railway stations as read from the server; the nested type holds only a station
 * name.
 */
package com.example.administrator.hangzhoudongzhan.bean;

import java.util.List;

/**
 * 城市及其铁路车站 (/api/traffic/train/railwaylist)。
 */
public class CityBean {
    private String name;
    /**
     * May be null; CityStationListAdapter.setData treats a null list as empty.
     */
    private List<RailwayListBean> railwayList;

    public String getName() {
        return name;
    }

    public List<RailwayListBean> getRailwayList() {
        return railwayList;
    }

    /** 车站 */
    public static class RailwayListBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
