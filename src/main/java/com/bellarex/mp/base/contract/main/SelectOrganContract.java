/*
 * MVP contract for choosing an organ: the presenter loads a page of organs by page number, size
 * and keyword for the view, and records an organ by id.
 */
package com.bellarex.mp.base.contract.main;

import com.bellarex.mp.base.BasePresenter;
import com.bellarex.mp.base.BaseView;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;

public interface SelectOrganContract {

    interface View extends BaseView {
        void refreshOrganList(Page<Organ> organData);
    }

    interface Presenter extends BasePresenter<View> {
        void refreshOrgan(int pageNum, int pageSize, String keyword);

        void addAdminOftenOperation(long organId);
    }

}
