/*
 * Action codes sent to the map page as its action query parameter.
 */
package com.galronor.navigation;

/**
 * 地图加载状态
 */
public enum LoadStatus {
    LOAD_MAP(20001),//加载地图
    LOAD_PARK(20002),//定位车位位置
    LOAD_FINISH(20003),//导航结束
    LOAD_ALERT(20005),//提示状态
    LOAD_PATH(2006),//路线行进状态
    LOAD_SEARCH(20007);//搜索状态
    private int status;
    private LoadStatus(int action){
        this.status = action;
    }
    /**
     * Returns the number given at construction, so LOAD_SEARCH gives 20007.
     */
    public int value(){
        return this.status;
    }
}
