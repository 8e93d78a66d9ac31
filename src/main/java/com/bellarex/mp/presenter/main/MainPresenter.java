package com.bellarex.mp.presenter.main;

import com.bellarex.mp.base.RxPresenter;
import com.bellarex.mp.base.contract.main.MainContract;
import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.bean.NotifyMessage;
import com.bellarex.mp.model.http.exception.BizException;
import com.bellarex.mp.util.RxUtil;
import com.bellarex.mp.util.ToastUtil;
import com.bellarex.mp.widget.CommonSubscriber;

import javax.inject.Inject;

/**
 * 主界面presenter：公告未读数
 */
public class MainPresenter extends RxPresenter<MainContract.View> implements MainContract.Presenter {

    /**
     * 公告分类
     */
    private static final int CATEGORY_NOTICE = 1;

    private DataManager mDataManager;

    @Inject
    public MainPresenter(DataManager dataManager) {
        super();
        mDataManager = dataManager;
    }

    @Override
    public void getUnReadNotifyCount() {
        addSubscribe(mDataManager.getUnReadNotifyCount(CATEGORY_NOTICE)
                .compose(RxUtil.rxSchedulerResultHelper())
                .subscribeWith(new CommonSubscriber<NotifyMessage>(false) {
                    @Override
                    protected void success(NotifyMessage message) {
                        mView.refreshUnReadMessage(message.getCount());
                    }

                    @Override
                    protected void fail(BizException e) {
                        ToastUtil.show(e.getShowErrorMsg());
                    }
                }));
    }
}
