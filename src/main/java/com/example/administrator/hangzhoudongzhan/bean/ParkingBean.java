/*
 * Holds only the web address of the find-car or smart-parking page.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 找车 / 智慧停车网页地址 (/api/traffic/findcar, /api/traffic/intelligentpark)。
 */
public class ParkingBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
