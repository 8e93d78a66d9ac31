/*
 * MVP contract for signing in: the presenter's login() leads to loginSuccess() on the view, and
 * logout() signs the user out.
 */
package com.bellarex.mp.base.contract.main;

import com.bellarex.mp.base.BasePresenter;
import com.bellarex.mp.base.BaseView;
import com.bellarex.mp.model.bean.LoginInfo;

public interface LoginContract {

    interface View extends BaseView {
        void loginSuccess(LoginInfo loginData);
    }

    interface Presenter extends BasePresenter<LoginContract.View> {
        void login(String userName, String pwd);

        /**
         * 退出登录
         */
        void logout();
    }

}
