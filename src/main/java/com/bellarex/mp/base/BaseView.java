/*
 * View contract for switching display state and showing error text.
 */
package com.bellarex.mp.base;

public interface BaseView {

    void stateLoading();
    void stateMain();
    void stateEmpty();
    void stateError();

    void showErrorMsg(String msg);
}
