/*
 * Base RxJava subscriber that shows a loading dialog when the stream starts, hands each item to
 * success and turns any error into a BizException. On error the dialog is closed first. With a
 * bound view, the error is reported through that view; with no view, it goes to fail instead. The
 * constructor chosen sets the view, a fixed error message, and whether the error state or the
 * loading dialog is shown.
 */
package com.bellarex.mp.widget;

import android.app.Dialog;
import android.text.TextUtils;

import com.hss01248.dialog.StyledDialog;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.base.BaseView;
import com.bellarex.mp.model.http.exception.ApiException;
import com.bellarex.mp.model.http.exception.BizException;
import com.bellarex.mp.util.LogUtil;

import io.reactivex.disposables.Disposables;
import io.reactivex.subscribers.ResourceSubscriber;

import retrofit2.HttpException;

public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {

    private BaseView mView;
    private String mErrorMsg;
    private boolean isShowErrorState = true;
    private boolean isShowLoading = true;
    private Dialog showDialog = null;

    protected CommonSubscriber(BaseView view) {
        mView = view;
    }

    protected CommonSubscriber(BaseView view, String errorMsg) {
        mView = view;
        mErrorMsg = errorMsg;
    }

    protected CommonSubscriber(BaseView view, String errorMsg, boolean isShowErrorState) {
        mView = view;
        mErrorMsg = errorMsg;
        this.isShowErrorState = isShowErrorState;
    }

    protected CommonSubscriber(BaseView view, boolean isShowErrorState) {
        mView = view;
        this.isShowErrorState = isShowErrorState;
    }

    /**
     * No view is bound here, so every error goes to fail.
     */
    protected CommonSubscriber(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    /**
     * Loading stays on and no view is bound, so errors go to fail.
     */
    protected CommonSubscriber() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isShowLoading) {
            // The dialog is dismissed in onNext, onError or onComplete, or when disposed.
            showDialog = StyledDialog.buildLoading().show();
            // Registering the dismissal as a resource lets dispose() reach the dialog. It is added
            // after show so that showDialog is already set.
            add(Disposables.fromAction(this::dismissShowDialog));
        }
    }

    protected abstract void success(T data);

    @Override
    public void onNext(T t) {
        // The dialog closes before success runs, so it is gone even if success throws.
        dismissShowDialog();
        success(t);
    }

    private void dismissShowDialog() {
        // showDialog stays null when loading is off. The isShowing check avoids a second dismiss,
        // since this runs from several callbacks and again on dispose.
        if (showDialog != null && showDialog.isShowing()) {
            showDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        BizException bizException = getException(e);
        dismissShowDialog();
        if (mView == null) {
            fail(bizException);
            return;
        }
        // A non-empty fixed message from the constructor wins over the one derived from the
        // exception.
        if (mErrorMsg != null && !TextUtils.isEmpty(mErrorMsg)) {
            mView.showErrorMsg(mErrorMsg);
        } else {
            // For an ApiException, getException leaves this message null.
            mView.showErrorMsg(bizException.getShowErrorMsg());
        }
        if (isShowErrorState) {
            mView.stateError();
        }
    }

    /**
     * 获取网络请求或者解析json意外的Throwable对象
     */
    private BizException getException(Throwable e) {
        int code;
        String errorCode, showErrorMsg;
        // 服务器返回数据
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            code = apiException.getCode();
            errorCode = apiException.getMessage();
            showErrorMsg = null;
        }
        // 非200 http网络错误
        else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The code is the HTTP status, for example 404.
            code = httpException.code();
            errorCode = httpException.message();
            showErrorMsg = "数据加载失败ヽ(≧Д≦)ノ";
        } else {
            // Any throwable that is neither ApiException nor HttpException gets code ERROR_SYSTEM.
            code = Constants.ERROR_SYSTEM;
            errorCode = e.getMessage();
            showErrorMsg = "未知错误ヽ(≧Д≦)ノ";
            // Only this branch logs the throwable.
            LogUtil.d(e.toString());
        }

        return new BizException(code, errorCode, showErrorMsg);
    }

    /**
     * 请求出错且没有绑定视图时回调
     */
    protected abstract void fail(BizException e);

    @Override
    public void onComplete() {
        // This closes the dialog even when the stream completes without any onNext.
        dismissShowDialog();
    }
}
