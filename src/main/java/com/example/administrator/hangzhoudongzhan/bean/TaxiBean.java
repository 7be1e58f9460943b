/*
 * A taxi pick-up point: its name and the indoor-map point ids for that row.
 */
package com.example.administrator.hangzhoudongzhan.bean;

import java.util.List;

/**
 * 出租车上客点 (/api/traffic/taxi)。targetArr 为本行的室内地图点位 id。
 */
public class TaxiBean {
    private String name;
    private List<String> targetArr;

    public String getName() {
        return name;
    }

    public List<String> getTargetArr() {
        return targetArr;
    }
}
