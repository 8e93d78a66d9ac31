/*
 * Gives presenters one object for data access. Each method returns the HttpHelper's Flowable
 * unchanged. The Retrofit calls behind it start only on subscription, and they run on the
 * subscribing thread unless the caller chooses a scheduler.
 */
package com.bellarex.mp.model;

import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.NotifyMessage;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.db.DBHelper;
import com.bellarex.mp.model.http.HttpHelper;
import com.bellarex.mp.model.http.response.HttpResult;
import com.bellarex.mp.ui.update.LdxAppUpdateBean;

import io.reactivex.Flowable;

/**
 * 数据统一入口：每个调用交给 HttpHelper
 */
public class DataManager implements HttpHelper, DBHelper {

    /**
     * Final and set once; a null helper fails only at the first call.
     */
    private final HttpHelper mHttpHelper;

    public DataManager(HttpHelper httpHelper) {
        mHttpHelper = httpHelper;
    }

    @Override
    public Flowable<HttpResult<LoginInfo>> validateToken() {
        return mHttpHelper.validateToken();
    }

    @Override
    public Flowable<HttpResult<LoginInfo>> login(String username, String password) {
        return mHttpHelper.login(username, password);
    }

    @Override
    public Flowable<HttpResult<LdxAppUpdateBean>> checkAppVersion(String appId, String version) {
        return mHttpHelper.checkAppVersion(appId, version);
    }

    @Override
    public Flowable<HttpResult<String>> logout(String token) {
        return mHttpHelper.logout(token);
    }

    @Override
    public Flowable<HttpResult<NotifyMessage>> getUnReadNotifyCount(int categoryId) {
        return mHttpHelper.getUnReadNotifyCount(categoryId);
    }

    @Override
    public Flowable<HttpResult<Page<Organ>>> queryMyOrganList(int pageNum, int pageSize, String organName) {
        return mHttpHelper.queryMyOrganList(pageNum, pageSize, organName);
    }

    @Override
    public Flowable<HttpResult<String>> addAdminOftenOperation(long organId) {
        return mHttpHelper.addAdminOftenOperation(organId);
    }
}
