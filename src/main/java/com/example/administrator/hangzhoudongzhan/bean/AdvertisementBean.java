/*
 * One ad as read from the server: its title, its image address, and the web address the home
 * screen opens when it is tapped.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 广告 (/api/trade/ad)：标题、图片地址、点击打开的网页地址。
 */
public class AdvertisementBean {
    private String name;
    private String thumb;
    private String url;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
