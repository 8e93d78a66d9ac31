package com.bellarex.mp.model.http;

import com.bellarex.mp.ui.update.LdxAppUpdateBean;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.NotifyMessage;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.http.response.HttpResult;

import io.reactivex.Flowable;

/**
 * HTTP 数据接口（RxJava）
 */
public interface HttpHelper {

    /**
     * 验证Token是否有效
     * @return
     */
    Flowable<HttpResult<LoginInfo>> validateToken();

    /**
     * 登录
     */
    Flowable<HttpResult<LoginInfo>> login(String username, String password);

    /**
     * app版本检查
     * @param appId
     * @param version
     * @return
     */
    Flowable<HttpResult<LdxAppUpdateBean>> checkAppVersion(String appId,String version);

    /**
     * 退出
     * @param token
     * @return
     */
    Flowable<HttpResult<String>> logout(String token);

    /**
     * 公告未读消息
     * @param categoryId
     * @return
     */
    Flowable<HttpResult<NotifyMessage>> getUnReadNotifyCount(int categoryId);

    /**
     * 查询商户列表
     * @param pageNum
     * @param pageSize
     * @param organName
     * @return
     */
    Flowable<HttpResult<Page<Organ>>> queryMyOrganList(int pageNum, int pageSize, String organName);

    /**
     * 添加常用运营平台
     * @param organId
     * @return
     */
    Flowable<HttpResult<String>> addAdminOftenOperation(long organId);
}
