/*
 * A bus stop: its name and its indoor-map point ids, one for each list row, in row order.
 */
package com.example.administrator.hangzhoudongzhan.bean;

import java.util.List;

/**
 * 公交站点 (/api/traffic/transit)：名称 ("东广场"/"西广场")、室内地图点位 id (按列表行顺序)。
 */
public class TransitBusBean {
    private String name;
    private List<String> targetArr;

    public String getName() {
        return name;
    }

    public List<String> getTargetArr() {
        return targetArr;
    }
}
