// Stand-in for the zxing scanner library, which no registry here serves (see README.md).
package com.liandaxia.zxing.utils;

import android.content.Context;

/**
 * Stand-in for the zxing scanner library's helper (not served here).
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
