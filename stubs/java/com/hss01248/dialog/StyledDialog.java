// Stand-in for the StyledDialog library, which no registry here serves (see README.md).
package com.hss01248.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the StyledDialog library (not served here): a plain loading dialog over the
 * activity in front. {@link #init} follows the activities of the app to know which one that is.
 */
public class StyledDialog {

    private static WeakReference<Activity> topActivity = new WeakReference<>(null);

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static StyledDialog buildLoading() {
        return new StyledDialog();
    }

    /**
     * Shows the loading dialog; null when no activity is in front to show it over.
     */
    public Dialog show() {
        Activity activity = topActivity.get();
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Loading…");
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
