/*
 * Declares a serializable contract for asynchronous GET and POST calls that take a string
 * parameter map, and for file downloads into a given path and file name. Plain calls report back
 * through Callback with a JSON string or an error message, downloads through FileCallback with
 * progress, the file or an error.
 */
package com.bellarex.mp.model.http.api;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * 网络请求的工具类
 */

public interface HttpManager extends Serializable {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callback);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    interface Callback {
        void onResponse(String json);

        void onError(String msg);
    }

    interface FileCallback {

        void onProgress(float progress, final long total);

        void onResponse(File file);

        void onError(String msg);

        void onBefore();
    }
}
