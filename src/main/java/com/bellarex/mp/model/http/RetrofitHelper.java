/*
 * Implements HttpHelper by putting each call's arguments into a string-keyed map and handing it to
 * the injected LdxApis service, returning that service's Flowable unchanged. No subscribing,
 * threading or error handling happens here, so callers receive the raw HttpResult stream. The one
 * service instance is set by the injected constructor and used by every method.
 */
package com.bellarex.mp.model.http;

import android.text.TextUtils;

import com.bellarex.mp.ui.update.LdxAppUpdateBean;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.NotifyMessage;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.http.api.LdxApis;
import com.bellarex.mp.model.http.response.HttpResult;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class RetrofitHelper implements HttpHelper {

    private LdxApis mLdxApiService;

    @Inject
    public RetrofitHelper(LdxApis mLdxApiService) {
        this.mLdxApiService = mLdxApiService;
    }

    @Override
    public Flowable<HttpResult<LoginInfo>> validateToken() {
        // Reuses the login endpoint with an empty map, so no username or password is sent, yet the
        // result type matches login.
        HashMap<String,String> params = new HashMap<>();
        return mLdxApiService.login(params);
    }

    @Override
    public Flowable<HttpResult<LoginInfo>> login(String username, String password) {
        Map<String,String> params = new HashMap<>();
        params.put("username",username);
        params.put("password",password);
        return mLdxApiService.login(params);
    }

    @Override
    public Flowable<HttpResult<LdxAppUpdateBean>> checkAppVersion(String appId, String version) {
        Map<String,String> params = new HashMap<>();
        params.put("appId",appId);
        params.put("version",version);
        return mLdxApiService.checkAppVersion(params);
    }

    @Override
    public Flowable<HttpResult<String>> logout(String token) {
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        return mLdxApiService.logout(params);
    }

    @Override
    public Flowable<HttpResult<NotifyMessage>> getUnReadNotifyCount(int categoryId) {
        Map<String,String> params = new HashMap<>();
        // The map holds only strings, so numbers go through String.valueOf; categoryId 3 is sent
        // as "3".
        params.put("categoryId",String.valueOf(categoryId));
        return mLdxApiService.getUnReadNotifyCount(params);
    }

    @Override
    public Flowable<HttpResult<Page<Organ>>> queryMyOrganList(int pageNum, int pageSize, String organName) {
        Map<String,String> params = new HashMap<>();
        params.put("pageNum",String.valueOf(pageNum));
        params.put("pageSize",String.valueOf(pageSize));
        // A null or empty organName is left out of the map entirely, so pageNum 1 and pageSize 20
        // give just {pageNum=1, pageSize=20}.
        if (!TextUtils.isEmpty(organName)){
            params.put("organName",organName);
        }
        return mLdxApiService.queryMyOrganList(params);
    }

    @Override
    public Flowable<HttpResult<String>> addAdminOftenOperation(long organId) {
        // Unlike the other methods, passes organId straight to the service with no parameter map.
        return mLdxApiService.addAdminOftenOperation(organId);
    }
}
