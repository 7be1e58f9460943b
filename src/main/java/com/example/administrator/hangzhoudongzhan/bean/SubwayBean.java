/*
 * Holds only a subway line's name, which can be read but not set.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 地铁线路。
 */
public class SubwayBean {
    private String lineName;

    public String getLineName() {
        return lineName;
    }
}
