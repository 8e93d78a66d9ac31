/*
 * Presenter contract: a view is attached, then detached when done.
 */
package com.bellarex.mp.base;

public interface BasePresenter<T extends BaseView> {

    void attachView(T view);

    void detachView();
}
