/*
 * Shows a short toast with the given text, using the application instance as context so callers
 * need no context of their own.
 */
package com.bellarex.mp.util;

import android.widget.Toast;

import com.bellarex.mp.app.App;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
