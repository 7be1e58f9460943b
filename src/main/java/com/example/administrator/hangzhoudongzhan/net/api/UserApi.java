/*
 * Declares the Retrofit calls for user accounts, WeChat binding, feedback and service comments.
 * Most calls return an rx Observable of ResponseEntity. The two multipart uploads instead return a
 * Call, which the caller must execute or enqueue itself. Each call splits its parameters between
 * the query string and a form-encoded body, so the annotation on a value decides where it travels.
 * The app key is sent as ak in either place. Because every path begins with a slash, each resolves
 * from the root of the base URL's host.
 */
package com.example.administrator.hangzhoudongzhan.net.api;

import com.example.administrator.hangzhoudongzhan.bean.FeedbackBean;
import com.example.administrator.hangzhoudongzhan.bean.RegisterBean;
import com.example.administrator.hangzhoudongzhan.bean.TokenBean;
import com.example.administrator.hangzhoudongzhan.bean.UserBean;
import com.example.administrator.hangzhoudongzhan.net.ResponseEntity;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {
    /*  发送用户注册短信验证码 */
    @GET("/api/user/yzm")
    Observable<ResponseEntity<RegisterBean>> register_verify(@Query("ak") String token,
                                                             @Query("mobile") String mobile);

    /* 用户注册 */
    @FormUrlEncoded
    @POST("/api/user/regist")
    Observable<ResponseEntity<TokenBean>> mobile_register(@Query("ak") String token,
                                                          @Query("mobile") String mobile,
                                                          @Field("password") String password,
                                                          @Query("name") String name,
                                                          @Query("sex") String sex,
                                                          @Query("realname") String realname,
                                                          @Query("yzm") String yzm
    );

    /* 手机验证码登录 */
    @POST("/api/user/loginbymobile")
    Observable<ResponseEntity<TokenBean>> mobile_login(@Query("ak") String token,
                                                       @Query("mobile") String mobile,
                                                       @Query("yzm") String yzm);

    /**
     * Unlike most calls here, the app key, mobile number and password all go in the form body, so
     * none of them appear in the URL.
     */
    @FormUrlEncoded
    @POST("/api/user/login")
    Observable<ResponseEntity<TokenBean>> login(@Field("ak") String token,
                                                @Field("mobile") String mobile,
                                                @Field("password") String password);




    /**
     *  微信绑定
     */
    @FormUrlEncoded
    @POST("/api/third/wx/bind")
    Observable<ResponseEntity<Object>> wx_bind( @FieldMap Map<String, String> bodyMap);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("/api/third/wx/login")
    Observable<ResponseEntity<TokenBean>> wx_login(@Field("ak") String token,@Field("openid") String openid);

    //微信解绑
    @FormUrlEncoded
    @POST("/api/third/wx/unbindbytoken")
    Observable<ResponseEntity<Object>> wx_unbind(@Field("ak") String token,
                                                 @Field( "token") String unbind_token);

    /* 获取用户反馈 */
    @GET("/api/serve/reply")
    Observable<ResponseEntity<List<FeedbackBean>>> getUserReply(@Query("ak") String token,
                                                                @Query("token") String userToken);
    /* 添加反馈 */
    @Multipart
    @POST("/api/serve/reply/add")
    Call<ResponseEntity<String>> addUserReply(@Part List<MultipartBody.Part> maps);


    /* 根据token获取用户信息 */
    @GET("/api/user/showbytoken")
    Observable<ResponseEntity<UserBean>> getUserData(@Query("ak") String token,
                                                     @Query("token") String userToken);
    /**
     * 获取服务调查
     */
    @GET("/api/serve/comment")
    Observable<ResponseEntity<List<FeedbackBean>>> getServeComment(@Query("ak") String token,
                                                              @Query("token") String userToken);

    /**
     * Each element of the list becomes one multipart part. Any key or token must therefore be
     * inside the list, since the method takes no other parameters. The response comes back through
     * the Call rather than an Observable, so no ApiSubscriber handles its error code.
     */
    @Multipart
    @POST("/api/serve/comment/add")
    Call<ResponseEntity<String>> addServeComment(@Part List<MultipartBody.Part> maps);


    /**
     * Uses the same path and the same ak and token query parameters as getUserReply, so the two
     * methods build identical requests.
     */
    @GET("/api/serve/reply")
    Observable<ResponseEntity<List<FeedbackBean>>> getFeedBackList(@Query("ak") String token,
                                        @Query("token") String userToken);

    /* 重置密码 */
    @FormUrlEncoded
    @POST("/api/user/setpwd")
    Observable<ResponseEntity<String>> psdReset( @Query("ak") String token,
                                                 @Query("mobile") String mobile,
                                                 @Query("yzm") String yzm,
                                                 @Field("password") String newPassword,
                                                 @Field("password2") String password2
    );
}
