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

/**
 * Adapts each HttpHelper call onto LdxApis by packing the arguments into a String-to-String map.
 */
public class RetrofitHelper implements HttpHelper {

    private LdxApis mLdxApiService;

    @Inject
    public RetrofitHelper(LdxApis mLdxApiService) {
        this.mLdxApiService = mLdxApiService;
    }

    @Override
    public Flowable<HttpResult<LoginInfo>> validateToken() {
        // Calls the login endpoint with an empty map, so no username or password is sent from
        // here.
        HashMap<String,String> headers = new HashMap<>();
        return mLdxApiService.login(headers);
    }

    @Override
    public Flowable<HttpResult<LoginInfo>> login(String username, String password) {
        Map<String,String> headers = new HashMap<>();
        headers.put("username",username);
        headers.put("password",password);
        return mLdxApiService.login(headers);
    }

    @Override
    public Flowable<HttpResult<LdxAppUpdateBean>> checkAppVersion(String appId, String version) {
        Map<String,String> headers = new HashMap<>();
        headers.put("appId",appId);
        headers.put("version",version);
        return mLdxApiService.checkAppVersion(headers);
    }

    @Override
    public Flowable<HttpResult<String>> logout(String token) {
        Map<String,String> headers = new HashMap<>();
        headers.put("token",token);
        return mLdxApiService.logout(headers);
    }

    @Override
    public Flowable<HttpResult<NotifyMessage>> getUnReadNotifyCount(int categoryId) {
        Map<String,String> headers = new HashMap<>();
        // Numbers are turned into strings because the map holds only String values. For example,
        // categoryId 3 becomes "3".
        headers.put("categoryId",String.valueOf(categoryId));
        return mLdxApiService.getUnReadNotifyCount(headers);
    }

    @Override
    public Flowable<HttpResult<Page<Organ>>> queryMyOrganList(int pageNum, int pageSize, String organName) {
        Map<String,String> headers = new HashMap<>();
        headers.put("pageNum",String.valueOf(pageNum));
        headers.put("pageSize",String.valueOf(pageSize));
        // organName is left out of the map entirely when it is null or empty, rather than sent
        // blank.
        if (!TextUtils.isEmpty(organName)){
            headers.put("organName",organName);
        }
        return mLdxApiService.queryMyOrganList(headers);
    }

    @Override
    public Flowable<HttpResult<String>> addAdminOftenOperation(long organId) {
        // organId goes straight to LdxApis as a long, without a map.
        return mLdxApiService.addAdminOftenOperation(organId);
    }
}
