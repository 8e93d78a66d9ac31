// Stand-in for the push service, which can't be had here (see README.md).
package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the push service (not served here): it only records the account that the app
 * binds for push.
 */
public class XGPushManager {

    private static String boundAccount;

    public static void bindAccount(Context context, String account) {
        boundAccount = account;
    }

    public static String getBoundAccount() {
        return boundAccount;
    }
}
