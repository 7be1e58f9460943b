/*
 * Declares the Retrofit GET calls for home screen data: the railway city list, ticket table data,
 * advertisements, news and a web link. Each returns an rx Observable of ResponseEntity, so results
 * pass through a subscriber that checks the error code before the data is used. Every call sends
 * the app key as the ak query parameter. The paths begin with a slash, so Retrofit resolves them
 * from the root of the base URL's host.
 */
package com.example.administrator.hangzhoudongzhan.net.api;

import com.example.administrator.hangzhoudongzhan.bean.AdvertisementBean;
import com.example.administrator.hangzhoudongzhan.bean.BigScreenContentBean;
import com.example.administrator.hangzhoudongzhan.bean.CityBean;
import com.example.administrator.hangzhoudongzhan.bean.NewsBean;
import com.example.administrator.hangzhoudongzhan.bean.WebBean;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getWebUrl returns a single WebBean and takes cateId without lang, while the other four calls all
 * take lang.
 */
public interface HomeApi {
    /**
     * 获取铁路交通城市列表
     * */
    @GET("/api/traffic/train/railwaylist")
     Observable<ResponseEntity<List<CityBean>>> getCityList(@Query("ak") String token,
                                                           @Query("lang") String lang );

    /**
     * 获取舰机航班车次数据
     */
     @GET("/api/traffic/train/ticketsample")
     Observable<ResponseEntity<List<BigScreenContentBean>>> getTableData(@Query("ak") String token,
                                                                        @Query("cate") String cate,
                                                                        @Query("lang") String lang);


    /**
     * 广告
     */
    @GET("/api/trade/ad")
    Observable<ResponseEntity<List<AdvertisementBean>>> getAdver(@Query("ak") String token,
                                                                 @Query("boardId") String boardId,
                                                                 @Query("lang") String lang);

    /**
     * Takes the same ak and lang pair as getCityList, with no filter parameter.
     */
    @GET("/api/news")
    Observable<ResponseEntity<List<NewsBean>>> getNews(@Query("ak") String token,
                                                       @Query("lang") String lang);
    /*获取车票从表单的 web 地址*/
    @GET("/api/traffic/link")
    Observable<ResponseEntity<WebBean>> getWebUrl(@Query("ak") String token,
                                                         @Query("cateId") String cateId);

}
