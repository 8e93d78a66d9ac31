/*
 * Base observer for single HttpResult responses that splits them into success and failure
 * callbacks. onNext is final, so subclasses only implement onSuccess and onFailure and cannot
 * bypass the code check.
 */
package com.bellarex.mp.model.http.interceptor;

import android.support.annotation.NonNull;

import com.bellarex.mp.model.http.exception.ApiException;
import com.bellarex.mp.model.http.response.HttpResult;
import com.bellarex.mp.util.RxUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<HttpResult<T>> {

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public final void onNext(@NonNull HttpResult<T> t) {
        // Code 0 is the only success value; any other code, for example 401, is wrapped in an
        // ApiException carrying the server message and passed to onFailure.
        if (t.getCode() == 0) {
            onSuccess(t.getData());
        } else {
            onFailure(new ApiException(t.getCode(), t.getMessage()), t.getMessage());
        }
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        // Transport or parsing errors reach onFailure with a readable message produced by
        // RxUtil.exceptionHandler, alongside the original throwable.
        onFailure(throwable,  RxUtil.exceptionHandler(throwable));
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable throwable, String errorMsg);

}
