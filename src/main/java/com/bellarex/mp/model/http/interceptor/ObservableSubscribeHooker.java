/*
 * Wraps another Observer and forwards every event to it unchanged, logging each one under the
 * SubscribeHooker tag. onNext runs a hook first that looks for HttpResult values, and onError adds
 * a stack-trace log for connection failures and timeouts before forwarding.
 */
package com.bellarex.mp.model.http.interceptor;

import android.util.Log;

import com.bellarex.mp.model.http.response.HttpResult;

import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 类的描述：Observable onSubscribe 钩子
 */

public class ObservableSubscribeHooker<T> implements io.reactivex.Observer<T> {
    private static final String TAG = "SubscribeHooker";
    private io.reactivex.Observer<T> actual;

    public ObservableSubscribeHooker(io.reactivex.Observer<T> actual) {
        this.actual = actual;
    }
    @Override
    public void onSubscribe(Disposable disposable) {
        Log.e(TAG, "onSubscribe");
        actual.onSubscribe(disposable);
    }
    @Override
    public void onNext(T t) {
        Log.e(TAG, "onNext");
        // The hook runs before the value is handed on, so its logging precedes any downstream
        // handling.
        hookOnNext(t);
        actual.onNext(t);
    }

    private void hookOnNext(T t) {
        // Non-HttpResult values skip the hook entirely and are only forwarded.
        if (t instanceof HttpResult) {
            HttpResult result = (HttpResult) t;
            Log.e(TAG, "hookOnNext");
            result.getCode();
        }
    }
    @Override
    public void onError(Throwable throwable) {
        // Only ConnectException and SocketTimeoutException get a logged stack trace; every other
        // error is forwarded without logging.
        if (throwable instanceof ConnectException) {
            Log.e(TAG, "Connect failed: ", throwable);
        } else if (throwable instanceof SocketTimeoutException) {
            Log.e(TAG, "Time out ", throwable);
        }
        actual.onError(throwable);
    }

    @Override
    public void onComplete() {
        actual.onComplete();
    }
}
