/*
 * Holds RxJava transformers that run Retrofit calls on the io scheduler and deliver results on the
 * Android main thread. One of them also unwraps HttpResult. A separate method maps network errors
 * to messages for the user.
 */
package com.bellarex.mp.util;

import com.bellarex.mp.model.http.exception.ApiException;
import com.bellarex.mp.model.http.response.HttpResult;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public class RxUtil {

    /**
     * 网络请求在 io 线程，结果回到主线程
     */
    public static <T> FlowableTransformer<T, T> rxSchedulerHelper() {
        return flowable -> flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 同上，并拆开 HttpResult：code 0 交出 data，否则 ApiException
     */
    public static <T> FlowableTransformer<HttpResult<T>, T> rxSchedulerResultHelper() {
        return flowable -> flowable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(result -> result.getCode() == 0
                        ? Flowable.just(result.getData())
                        : Flowable.error(new ApiException(result.getCode(), result.getMessage())));
    }

    public static String exceptionHandler(Throwable e) {
        if (e instanceof ConnectException) {
            return "网络连接失败";
        } else if (e instanceof SocketTimeoutException) {
            return "网络连接超时";
        } else if (e instanceof HttpException) {
            return "服务器错误 " + ((HttpException) e).code();
        }
        // Any other throwable, ApiException included, falls back to its own message, which may be
        // null.
        return e.getMessage();
    }
}
