/*
 * Handles sign-in and sign-out. A successful login saves the user record, binds the XG account
 * with it, and then tells the view. Logout reads the token from the stored record and clears local
 * organ data. It then sends the token to the server in the background.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.app.App;
import com.bellarex.mp.base.RxPresenter;
import com.bellarex.mp.base.contract.main.LoginContract;
import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.model.http.exception.BizException;
import com.bellarex.mp.util.AliJsonUtil;
import com.bellarex.mp.util.RxUtil;
import com.bellarex.mp.util.ToastUtil;
import com.bellarex.mp.widget.CommonSubscriber;

import javax.inject.Inject;

/**
 * 登录presenter
 */

public class LoginPresenter extends RxPresenter<LoginContract.View> implements LoginContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public LoginPresenter(DataManager dataManager) {
        super();
        mDataManager = dataManager;
    }

    @Override
    public void login(String userName, String password) {
        // The credentials go to DataManager.login unchanged. A failure shows the error text in a
        // toast, and the view gets no callback.
        addSubscribe(mDataManager.login(userName, password)
                .compose(RxUtil.rxSchedulerResultHelper())
                .subscribeWith(new CommonSubscriber<LoginInfo>() {
                    @Override
                    protected void success(LoginInfo loginInfo) {
                        // 保存用户信息
                        App.getAppComponent().preferencesHelper().saveLoginInfo(loginInfo);
                        // This runs after the record is saved, so by the time loginSuccess reaches
                        // the view, the stored login is already in preferences.
                        App.getInstance().bindXGAccount(loginInfo);
                        mView.loginSuccess(loginInfo);
                    }

                    @Override
                    protected void fail(BizException e) {
                        ToastUtil.show(e.getShowErrorMsg());
                    }
                }));
    }

    @Override
    public void logout() {
        String userInfoJson = App.getAppComponent().preferencesHelper().getLoginInfo();
        // With no stored record there is no token, so the method returns without clearing anything
        // or calling the server.
        if (userInfoJson.isEmpty()) {
            return;
        }
        // The token is read before the local clear runs.
        SpUserInfo userInfo = AliJsonUtil.parseObject(userInfoJson, SpUserInfo.class);
        // Local data is cleared before the server call and does not wait for its result. The
        // server's reply, or its failure, is not used.
        App.getAppComponent().preferencesHelper().logout();
        // An error consumer is supplied even though it is empty. Without one, RxJava 2 would send
        // the error to its global handler instead of ignoring it.
        addSubscribe(mDataManager.logout(userInfo.getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(result -> {
                }, throwable -> {
                }));
    }
}
