/*
 * Connects a BridgeWebView to the hosting Activity by registering named handlers that page
 * JavaScript can call. initJsFunction first enables DOM storage, databases and app cache, then
 * registers handlers that open pages, return stored login and location data or WiFi details, log
 * out, close the page or start QR scanning. Handlers act through the Activity passed in, so that
 * Activity must stay alive while the page can call them.
 */
package com.bellarex.mp.model.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.bellarex.mp.app.App;
import com.bellarex.mp.model.bean.PushUrl;
import com.bellarex.mp.model.bean.Wifi;
import com.bellarex.mp.ui.main.activity.BrowserActivity;
import com.bellarex.mp.ui.main.activity.LoginActivity;
import com.bellarex.mp.util.AliJsonUtil;
import com.liandaxia.zxing.activity.CaptureActivity;

public class WebViewBridgeHandler {

    private static final String TAG = "WebViewBridgeHandler";

    private Activity mActivity;
    private BridgeWebView webView;

    public WebViewBridgeHandler(Activity activity, BridgeWebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }

    /**
     * Must be called once per WebView before content relies on these handler names; settings are
     * applied before any handler is registered.
     */
    public void initJsFunction() {

        setConfig();
        webView.setDefaultHandler(new DefaultHandler());

        /**
         * 推送页面
         */
        webView.registerHandler("pushUrl", (data, function) -> {
            String url = "";
            // Null or empty data leaves the URL empty and sends no callback to JavaScript, yet a
            // new page is still opened with that empty URL.
            if (!(data == null || data.isEmpty())) {
                url = AliJsonUtil.parseObject(data, PushUrl.class).getUrl();
                function.onCallBack("pushUrl----" + url);
            }
            startNewWebView(url);
        });

        /**
         * 获取用户信息
         */
        webView.registerHandler("getUserInfo", (data, function) -> {
            // Returns the stored login JSON exactly as saved, so the page gets the token too; only
            // a fixed message is logged, not the data.
            String loginInfo = App.getAppComponent().preferencesHelper().getLoginInfo();
            Log.d(TAG, "userInfo requested");
            function.onCallBack(loginInfo);
        });

        /**
         * 退出登录
         */
        webView.registerHandler("logout", (data, function) -> {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            intent.putExtra("logout", true);
            // With CLEAR_TOP, if LoginActivity is already in the task, the activities above it are
            // finished instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//清空栈
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        /**
         * 退出页面
         */
        webView.registerHandler("goBack", (data, function) -> {
            mActivity.finish();
        });

        /**
         * 扫一扫
         */
        webView.registerHandler("scanQRCode", (data, function) -> {
            Intent intent = new Intent(mActivity, CaptureActivity.class);
            // The scan result comes back through the Activity's onActivityResult with request code
            // REQUEST_SCAN; this handler sends no reply to the page itself.
            mActivity.startActivityForResult(intent, BrowserActivity.REQUEST_SCAN);
        });

        /**
         * 获取WiFi信息
         */
        webView.registerHandler("getWifiInfo", (data, function) -> {
            Wifi wifi = App.getInstance().getWifi();
            // When no WiFi info is available the page still gets a reply, an empty string, so a
            // waiting JavaScript callback is not left pending.
            if (wifi == null) {
                Log.e(TAG, "wifi 信息获取失败");
                function.onCallBack("");
                return;
            }
            Log.d(TAG, "wifi = " + wifi);
            function.onCallBack(AliJsonUtil.toJSONString(wifi));
        });

        /**
         * 设置WiFi信息
         */
        webView.registerHandler("setWifi", (data, function) -> {

        });

        /**
         * 获取本地储存的地址信息
         */
        webView.registerHandler("getLocation", (data, function) -> {

            // Returns whatever location string is stored, without parsing it.
            String location = App.getAppComponent().preferencesHelper().getLocation();
            function.onCallBack(location);
        });

        /**
         * 设置页面标题
         */
        webView.registerHandler("setTitle", (data, function) -> {
            // The title is read from the JSON map in data; a missing or empty title returns early.
            String title = (String) AliJsonUtil.parseMapKey(data).get("title");
            if (title == null || title.isEmpty()) {
                return;
            }
        });
    }

    /**
     * 开启新的 WebViewBrowserActivity 去加载 url 地址
     *
     * @param url 需要加载新的 url 地址
     */
    private void startNewWebView(String url) {

        // The URL travels to BrowserActivity in the url extra, and the open uses a fade transition
        // instead of the default slide.
        Intent intent = new Intent();
        intent.setClass(mActivity, BrowserActivity.class);
        intent.putExtra("url", url);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 在 WebView 中使用 LocalStorage 缓存的配置
     */
    private void setConfig() {

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // getDir creates the private directory on first use, so the app cache path always exists
        // before it is set.
        String cacheDirPath = mActivity.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAppCacheEnabled(true);
        // LOAD_DEFAULT uses cached content only when it is still valid, otherwise it fetches from
        // the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowFileAccess(true);
        // Wide viewport with overview mode lets pages that declare a viewport width be scaled to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
    }

}
