/*
 * The long-distance or terminal bus page: a list of lines, each carrying only a name, plus one
 * other block shared by the whole page.
 */
package com.example.administrator.hangzhoudongzhan.bean;

import java.util.List;

/**
 * 大巴 / 航站楼巴士 (/api/traffic/bigbus, /api/traffic/terminal)：线路列表，
 * other 为整页共用的图片和室内地图点位 id。
 */
public class TransitBigBusBean {
    private List<DataListBean> dataList;
    private OtherBean other;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public OtherBean getOther() {
        return other;
    }

    public static class DataListBean {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class OtherBean {
        private String img;
        /**
         * Point ids for the whole page rather than per line; the line entries carry no ids of
         * their own.
         */
        private List<String> targetArr;

        public String getImg() {
            return img;
        }

        public List<String> getTargetArr() {
            return targetArr;
        }
    }
}
