/*
 * Holds only a web address; HomeFragment opens it for the ticket form.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 网页地址 (/api/traffic/link)。
 */
public class WebBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
