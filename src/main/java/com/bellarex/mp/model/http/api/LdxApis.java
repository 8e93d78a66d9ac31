/*
 * Defines the Retrofit service for the app's backend, with the base host and the H5 home page
 * address as constants. Every endpoint is a POST relative to the base URL and returns a Flowable
 * of the HttpResult wrapper, so callers unwrap code, message and data themselves.
 */
package com.bellarex.mp.model.http.api;

import com.bellarex.mp.ui.update.LdxAppUpdateBean;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.NotifyMessage;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.http.response.HttpResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LdxApis {

    /**
     * 正式接口
     */
    String HOST = "https://api.mp-service.example";

    /**
     * 首页
     */
    String WEB_H5_URL = "https://www.mp-service.example";

    /**
     * 登录
     */
    @POST("/clerk/login.do")
    Flowable<HttpResult<LoginInfo>> login(@Body Map<String, String> map);

    /**
     * 登出
     */
    @POST("/clerk/logout.do")
    Flowable<HttpResult<String>> logout(@QueryMap Map<String, String> map);

    /**
     * 获取授权的机构列表
     */
    @POST("/clerk/queryGrantOrgan.do")
    Flowable<HttpResult<Page<Organ>>> queryMyOrganList(@Body Map<String, String> map);

    /**
     * 记录操作记录
     */
    @POST("/clerk/addAdminOftenOperation.do")
    Flowable<HttpResult<String>> addAdminOftenOperation(@Query("organId") long organId);

    /**
     * 检查更新
    */
    @POST("/clerk/checkAppVersion.do")
    Flowable<HttpResult<LdxAppUpdateBean>> checkAppVersion(@Body Map<String, String> map);

    /**
     * 获取未读通知消息
     */
    @POST("/clerk/getUnReadNotifyCount.do")
    Flowable<HttpResult<NotifyMessage>> getUnReadNotifyCount(@Body Map<String, String> map);
}
