/*
 * MVP contract for the main screen: the presenter fetches the unread notification count and the
 * view shows it.
 */
package com.bellarex.mp.base.contract.main;

import com.bellarex.mp.base.BasePresenter;
import com.bellarex.mp.base.BaseView;

public interface MainContract {

    interface View extends BaseView {
        void refreshUnReadMessage(int count);
    }

    interface Presenter extends BasePresenter<MainContract.View> {
        void getUnReadNotifyCount();
    }
}
