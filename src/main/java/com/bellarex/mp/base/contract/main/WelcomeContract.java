/*
 * MVP contract for the welcome screen: the presenter checks login info, and the view shows content
 * or moves to login or main.
 */
package com.bellarex.mp.base.contract.main;

import com.bellarex.mp.base.BasePresenter;
import com.bellarex.mp.base.BaseView;
import com.bellarex.mp.model.bean.WelcomeBean;

public interface WelcomeContract {

    interface View extends BaseView {
        void showContent(WelcomeBean info);

        void jumpToLogin();

        void jumpToMain();
    }

    interface Presenter extends BasePresenter<View> {

        void getQueryLoginInfo();

    }
}
