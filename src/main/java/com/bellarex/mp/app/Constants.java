/*
 * Holds app-wide constants: keys for stored preferences, web routes under /admin/#/ and storage
 * paths. PATH_DATA and PATH_SDCARD are computed once, when the class is loaded, through
 * App.getInstance().getCacheDir() and Environment, so the App instance must exist before first
 * use. getWebH5Url() turns a route into a full address.
 */
package com.bellarex.mp.app;

import android.os.Environment;

import com.bellarex.mp.BuildConfig;

import java.io.File;

public class Constants {
    public static final int APP_ID = 10001;
    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    public static final int TYPE_ZHIHU = 101;

    public static final String PATH_DATA = App.getInstance().getCacheDir().getAbsolutePath()
            + File.separator + "data";
    public static final String PATH_CACHE = PATH_DATA + "/NetCache";
    public static final String PATH_SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "SampleUser"
            + File.separator + "GeekNews";

    public static final String USER_LOGIN_INFO = "user_login_info";


    public static final int ERROR_SYSTEM = 99999;


    public static final String SP_LOCATION = "ldx_location";
    public static final String SP_ORGAN_LIST = "organ_list";
    public static final String SP_LAST_USER_NAME = "ldx_last_user_name";
    public static final String SP_AUTO_CACHE = "auto_cache";

    public static final String MAIN_URL_HOME = "/admin/#/";
    public static final String MAIN_URL_REPORT = "/admin/#/report";
    public static final String MAIN_URL_MESSAGE = "/admin/#/notification";
    public static final String MAIN_URL_MINE = "/admin/#/mine";
    public static final String MAIN_REPORT_HOME = "/admin/#/reportHome";


    public static String getWebH5Url(String suffix) {
        // Any suffix starting with http is returned as is; other values, such as /admin/#/report,
        // are appended to BuildConfig.WEB_HOST.
        if (suffix.startsWith("http")) {
            return suffix;
        }
        return BuildConfig.WEB_HOST + suffix;
    }

}
