/*
 * Receives nearby places after a location fix; ItemGoDzFragment implements this.
 */
package com.example.administrator.hangzhoudongzhan.listener;

import com.tencent.map.geolocation.TencentPoi;

import java.util.List;

/**
 * 定位成功后把周边的 POI 交给各个子页面
 */
public interface OnMapSuccessListener {
    void mapSuccess(List<TencentPoi> pois);
}
