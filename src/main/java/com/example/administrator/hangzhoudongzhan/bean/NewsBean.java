/*
 * One news item: title, image address and rich-text body, which HomeFragment passes to the news
 * screen as extras.
 */
package com.example.administrator.hangzhoudongzhan.bean;

/**
 * 新闻 (/api/news)：标题、图片地址、正文 (富文本)。
 */
public class NewsBean {
    private String name;
    private String thumb;
    private String content;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getContent() {
        return content;
    }
}
