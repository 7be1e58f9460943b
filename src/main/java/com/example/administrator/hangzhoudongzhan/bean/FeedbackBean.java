/*
 * Plain data holder for one feedback entry: a type name, the text, a status label with a numeric
 * status code, a creation time kept as a string, and a list of image strings. It is filled either
 * through the full constructor or through the list-only constructor plus setters. toString prints
 * every field for logging.
 */
package com.example.administrator.hangzhoudongzhan.bean;

import java.util.List;

public class FeedbackBean {

    private String genreName;
    private String detail;
    private String statusName;
    private String createTime;
    private int status;
    private List<String> imgs;

    public String getGenreName() {
        return genreName;
    }

    public void setGenreName(String genreName) {
        this.genreName = genreName;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The accessor is named getStatusX/setStatusX while the field is status, so anything that maps
     * by accessor name sees the property statusX.
     */
    public int getStatusX() {
        return status;
    }

    public void setStatusX(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so changes to it show up in this bean; it may be null.
     */
    public List<String> getImageList() {
        return imgs;
    }

    public void setImageList(List<String> imgs) {
        this.imgs = imgs;
    }

    public FeedbackBean(String genreName, String detail, String statusName,
                        String createTime, int status, List<String> imgs) {
        this.genreName = genreName;
        this.detail = detail;
        this.statusName = statusName;
        this.createTime = createTime;
        this.status = status;
        this.imgs = imgs;
    }

    /**
     * Sets only the images; the string fields stay null and status stays 0.
     */
    public FeedbackBean(List<String> list) {
        this.imgs = list;
    }

    @Override
    public String toString() {
        return "FeedbackBean{" +
                "genreName='" + genreName + '\'' +
                ", detail='" + detail + '\'' +
                ", statusName='" + statusName + '\'' +
                ", createTime='" + createTime + '\'' +
                ", status=" + status +
                ", imgs=" + imgs +
                '}';
    }
}
