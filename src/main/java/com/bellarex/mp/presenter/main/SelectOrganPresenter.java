/*
 * Supports an organ picker. It fetches pages of the user's organs by page number, page size and
 * keyword, and passes each page to the view. It can also report a chosen organ id to the server, a
 * call whose result, success or failure, is never used.
 */
package com.bellarex.mp.presenter.main;

import com.bellarex.mp.base.RxPresenter;
import com.bellarex.mp.base.contract.main.SelectOrganContract;
import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.model.http.exception.BizException;
import com.bellarex.mp.model.http.response.HttpResult;
import com.bellarex.mp.util.RxUtil;
import com.bellarex.mp.util.ToastUtil;
import com.bellarex.mp.widget.CommonSubscriber;

import javax.inject.Inject;

/**
 * 选择机构组件的presneter;
 */

public class SelectOrganPresenter extends RxPresenter<SelectOrganContract.View> implements
        SelectOrganContract.Presenter {

    private DataManager mDataManager;

    @Inject
    public SelectOrganPresenter(DataManager dataManager) {
        super();
        mDataManager = dataManager;
    }

    @Override
    public void refreshOrgan(int pageNum, int pageSize, String keyword) {
        // All three paging arguments are passed through unchanged. On failure only a toast
        // appears, and refreshOrganList is not called, so the current list stays as it is.
        addSubscribe(mDataManager.queryMyOrganList(pageNum, pageSize, keyword)
                .compose(RxUtil.rxSchedulerResultHelper())
                .subscribeWith(new CommonSubscriber<Page<Organ>>() {
                    @Override
                    protected void success(Page<Organ> organPage) {
                        mView.refreshOrganList(organPage);
                    }

                    @Override
                    protected void fail(BizException e) {
                        ToastUtil.show(e.getShowErrorMsg());
                    }
                }));
    }

    @Override
    public void addAdminOftenOperation(long organId) {
        // This uses rxSchedulerHelper, not the result variant, so the subscriber gets the whole
        // HttpResult wrapper. Both callbacks are empty, so nothing reaches the view or the user in
        // either case.
        addSubscribe(mDataManager.addAdminOftenOperation(organId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribeWith(new CommonSubscriber<HttpResult<String>>() {
                    @Override
                    protected void success(HttpResult<String> result) {

                    }

                    @Override
                    protected void fail(BizException e) {

                    }
                }));
    }
}
