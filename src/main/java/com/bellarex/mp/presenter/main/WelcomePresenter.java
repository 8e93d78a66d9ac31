/*
 * Chooses where the welcome screen goes next. With no stored login, it waits a fixed delay and
 * then opens login. With a stored login, it asks the server to validate the token: success
 * re-saves the returned info, binds the XG account and opens the main screen, while failure logs
 * the error and opens login. On the token path no delay runs, so navigation waits only on the
 * network reply.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.app.App;
import com.bellarex.mp.base.RxPresenter;
import com.bellarex.mp.base.contract.main.WelcomeContract;
import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.http.exception.BizException;
import com.bellarex.mp.util.LogUtil;
import com.bellarex.mp.util.RxUtil;
import com.bellarex.mp.widget.CommonSubscriber;

import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 欢迎界面presenter;
 */

public class WelcomePresenter extends RxPresenter<WelcomeContract.View> implements
        WelcomeContract.Presenter {

    /**
     * This is in milliseconds, because it is used with TimeUnit.MILLISECONDS, so the delay is 2
     * seconds.
     */
    private static final int COUNT_DOWN_TIME = 2000;

    private DataManager mDataManager;

    @Inject
    public WelcomePresenter(DataManager dataManager) {
        super();
        mDataManager = dataManager;
    }

    @Override
    public void getQueryLoginInfo() {
        String loginInfo = App.getAppComponent().preferencesHelper().getLoginInfo();
        if (loginInfo.isEmpty()) {
            startCountDown();
        } else {
            addSubscribe(mDataManager.validateToken()
                    .compose(RxUtil.rxSchedulerResultHelper())
                    .subscribeWith(new CommonSubscriber<LoginInfo>() {
                        @Override
                        protected void success(LoginInfo loginInfo) {
                            // Saving again replaces the stored organ with the first organ in the
                            // server reply, so any organ set earlier through updateLoginInfo is
                            // overwritten.
                            App.getAppComponent().preferencesHelper().saveLoginInfo(loginInfo);
                            App.getInstance().bindXGAccount(loginInfo);
                            mView.jumpToMain();
                        }

                        @Override
                        protected void fail(BizException e) {
                            LogUtil.e("getQueryLoginInfo==" + e.getShowErrorMsg() + "-" + e.getMsg());
                            mView.jumpToLogin();
                        }
                    }));
        }
    }

    private void startCountDown() {
        // The timer emits once after the delay and then completes, so jumpToLogin is called one
        // time.
        addSubscribe(Flowable.timer(COUNT_DOWN_TIME, TimeUnit.MILLISECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(aLong -> mView.jumpToLogin()));
    }
}
