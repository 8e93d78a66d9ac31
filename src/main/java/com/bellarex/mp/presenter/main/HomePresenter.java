/*
 * Loads the home screen's organ data from the server and hands the returned page to the view. A
 * failure shows only a toast, and the view is not called.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.base.RxPresenter;
import com.bellarex.mp.base.contract.main.HomeContract;
import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.http.exception.BizException;
import com.bellarex.mp.util.RxUtil;
import com.bellarex.mp.util.ToastUtil;
import com.bellarex.mp.widget.CommonSubscriber;

import javax.inject.Inject;

/**
 * 主页presenter;
 */

public class HomePresenter extends RxPresenter<HomeContract.View> implements HomeContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public HomePresenter(DataManager dataManager) {
        super();
        mDataManager = dataManager;
    }

    @Override
    public void refreshOrgan() {
        // Asks for page 1 with a page size of 2 and an empty keyword. These fixed arguments go to
        // queryMyOrganList unchanged.
        addSubscribe(mDataManager.queryMyOrganList(1, 2, "")
                .compose(RxUtil.rxSchedulerResultHelper())
                .subscribeWith(new CommonSubscriber<Page<Organ>>() {
                    @Override
                    protected void success(Page<Organ> organPage) {
                        mView.refreshOrgan(organPage);
                    }

                    @Override
                    protected void fail(BizException e) {
                        ToastUtil.show(e.getShowErrorMsg());
                    }
                }));
    }
}
