/*
 * Keeps itself and the Dagger AppComponent in static fields during onCreate, so other code reaches
 * them through getInstance() and getAppComponent(); both return null until onCreate has run. The
 * instance also reads the app's own package info for the version code and name, describes the
 * connected WiFi, and binds the push account to a login's username.
 */
package com.bellarex.mp.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.bellarex.mp.di.AppComponent;
import com.bellarex.mp.di.DaggerAppComponent;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.Wifi;
import com.hss01248.dialog.StyledDialog;
import com.tencent.android.tpush.XGPushManager;

public class App extends Application {

    private static App instance;
    private static AppComponent appComponent;

    public static synchronized App getInstance() {
        return instance;
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = DaggerAppComponent.create();
        StyledDialog.init(this);
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // A package that cannot be found gives 0 here and an empty string in getVersionName().
        return info == null ? 0 : info.versionCode;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 当前连接的 WiFi，没有连接时返回 null
     */
    public Wifi getWifi() {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // A network id of -1 means the connection has no configured network, so it is treated as
        // not connected.
        if (info == null || info.getNetworkId() == -1) {
            return null;
        }
        // Android reports a UTF-8 SSID wrapped in double quotes, so every quote is removed before
        // the Wifi is built.
        return new Wifi(info.getSSID().replace("\"", ""), info.getBSSID());
    }

    /**
     * 推送绑定账号
     */
    public void bindXGAccount(LoginInfo loginInfo) {
        // The username is passed as it stands, so a null loginInfo throws a NullPointerException
        // here.
        XGPushManager.bindAccount(this, loginInfo.getUsername());
    }
}
