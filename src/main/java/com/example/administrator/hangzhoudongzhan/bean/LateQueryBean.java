/*
 * A mutable row of the late-query result table, with a getter and setter for station, arrival
 * time, departure time and delay message; the setters check nothing.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 晚点查询结果表的一行：车站、到达时间、开车时间、晚点信息。
 */
public class LateQueryBean {
    private String stops;
    private String arriveTime;
    private String openTime;
    /**
     * Free text describing the delay, stored and returned exactly as given.
     */
    private String lateQueryMsg;

    public String getStops() {
        return stops;
    }

    public void setStops(String stops) {
        this.stops = stops;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getLateQueryMsg() {
        return lateQueryMsg;
    }

    public void setLateQueryMsg(String lateQueryMsg) {
        this.lateQueryMsg = lateQueryMsg;
    }
}
