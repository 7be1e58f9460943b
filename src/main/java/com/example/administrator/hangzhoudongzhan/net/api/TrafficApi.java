/*
 * Declares Retrofit GET endpoints under /api/traffic: taxi, find-car and intelligent-park links,
 * big-bus and terminal lists, bus lines and bus search. Every method sends a key as the ak query
 * parameter and a language code as lang, and transit_list_msg also sends search text. Each returns
 * an RxJava Observable of ResponseEntity that runs only when subscribed, so it is passed to
 * RxHttp.setObservable like the HomeApi and UserApi calls. The interface is turned into a working
 * client with retrofit.create.
 */
package com.example.administrator.hangzhoudongzhan.net.api;

import com.example.administrator.hangzhoudongzhan.bean.ParkingBean;
import com.example.administrator.hangzhoudongzhan.bean.TaxiBean;
import com.example.administrator.hangzhoudongzhan.bean.TransitBigBusBean;
import com.example.administrator.hangzhoudongzhan.bean.TransitBusBean;
import com.example.administrator.hangzhoudongzhan.bean.TransitDetailBean;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * findCarUrl and intelligentParkUrl share ParkingBean, and bigbus_list and terminal_list share
 * TransitBigBusBean, so changing either bean changes how both replies are read.
 */
public interface TrafficApi {
    /* 出租车 */
    @GET("/api/traffic/taxi")
    Observable<ResponseEntity<List<TaxiBean>>> taxi_list(@Query("ak") String token,
                                                         @Query("lang") String lang);

    /* 自驾找车 */
    @GET("/api/traffic/findcar")
    Observable<ResponseEntity<ParkingBean>> findCarUrl(@Query("ak") String token,
                                                       @Query("lang") String lang);

    /* 智能停车 */
    @GET("/api/traffic/intelligentpark")
    Observable<ResponseEntity<ParkingBean>> intelligentParkUrl(@Query("ak") String token,
                                                               @Query("lang") String lang);

    /* 大巴 */
    @GET("/api/traffic/bigbus")
    Observable<ResponseEntity<TransitBigBusBean>> bigbus_list(@Query("ak") String token,
                                                              @Query("lang") String lang);

    /* 航站楼 */
    @GET("/api/traffic/terminal")
    Observable<ResponseEntity<TransitBigBusBean>> terminal_list(@Query("ak") String token,
                                                                @Query("lang") String lang);

    /* 公交列表 */
    @GET("/api/traffic/transit")
    Observable<ResponseEntity<List<TransitBusBean>>> transit_list(@Query("ak") String token,
                                                                  @Query("lang") String lang);

    /* 公交搜索 */
    @GET("/api/traffic/transit/msg")
    Observable<ResponseEntity<List<TransitDetailBean>>> transit_list_msg(@Query("ak") String token,
                                                                         @Query("search") String search,
                                                                         @Query("lang") String lang);
}
