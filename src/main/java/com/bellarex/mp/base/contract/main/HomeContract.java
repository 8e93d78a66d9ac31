/*
 * MVP contract for the home screen: the presenter's refreshOrgan() leads to the view receiving a
 * page of organs.
 */
package com.bellarex.mp.base.contract.main;

import com.bellarex.mp.base.BasePresenter;
import com.bellarex.mp.base.BaseView;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;

public interface HomeContract {

    interface View extends BaseView {
        void refreshOrgan(Page<Organ> organData);
    }

    interface Presenter extends BasePresenter<HomeContract.View> {
        void refreshOrgan();
    }
}
