/*
 * One train row of the home big-screen table, with read-only fields for the train number, both end
 * stations, time, ticket check and state.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 大屏车次一行 (/api/traffic/train/ticketsample)。state 为 "晚点" 或 "正点"。
 */
public class BigScreenContentBean {
    private String serial;
    private String startStation;
    private String endStation;
    private String timePoint;
    /**
     * Spelled with an underscore, unlike the camel-case fields around it, and its getter keeps the
     * same spelling.
     */
    private String ticket_check;
    private String state;

    public String getSerial() {
        return serial;
    }

    public String getStartStation() {
        return startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public String getTicket_check() {
        return ticket_check;
    }

    public String getState() {
        return state;
    }
}
