/*
 * A WebView with a JavaScript bridge that sets up web settings and registers named native handlers
 * that page scripts can call, such as opening pages, reading stored user, location, Wi-Fi and
 * version data, changing the title, scanning QR codes and posting unread counts. Every constructor
 * stores the context and runs init, which casts it to the hosting Activity before registering
 * handlers, because the handlers and settings use that activity. The host activity can set an
 * LdxWebViewInterface to receive page progress, page finished, file chooser, title and scan
 * events; each use checks it for null.
 */
package com.bellarex.mp.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.bellarex.mp.app.App;
import com.bellarex.mp.app.Constants;
import com.bellarex.mp.model.bean.Wifi;
import com.bellarex.mp.model.eventbus.UnReadEvent;
import com.bellarex.mp.model.jsbridge.WebViewBridgeHandler;
import com.bellarex.mp.ui.main.activity.BrowserActivity;
import com.bellarex.mp.ui.main.activity.LoginActivity;
import com.bellarex.mp.ui.zxing.MyCaptureActivity;
import com.bellarex.mp.util.AliJsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Title: 封装webView
 * @ClassName com.bellarex.mp.widget.LdxBridgeWebView.java
 */
public class LdxBridgeWebView extends BridgeWebView {

    /**
     * Log tag shared by every handler below.
     */
    private static final String TAG = "WebViewBridgeHandler";
    private WebViewBridgeHandler handler;
    /**
     * The same object as mContext, cast in init; it is used to start activities, return results
     * and finish the page.
     */
    private Activity mActivity;
    private Context mContext;

    /**
     * Host listener, null until set; the handlers and clients read it when they run, so setting it
     * after construction still takes effect.
     */
    private LdxWebViewInterface callBack;

    public void setLdxWebViewInterface(LdxWebViewInterface callBack) {
        this.callBack = callBack;
    }

    public LdxBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // init casts the context to Activity, so this view must be inflated or created with an
        // Activity context.
        init();
    }

    public LdxBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    public LdxBridgeWebView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        // Must be assigned before initJsFunction, because setConfig already calls
        // mActivity.getDir.
        mActivity = (Activity) mContext;
        // 初始化Js交互函数
        initJsFunction();
    }

    @Override
    protected BridgeWebViewClient generateBridgeWebViewClient() {
        // The chrome client is installed here beside the bridge client, so progress and file
        // chooser events also go to the host listener.
        setWebChromeClient(new WebChromeClient());
        return new LdxBridgeWebViewClient(this);
    }

    /**
     * 刷新页面
     */
    public void refresh(String data) {
        // Calls the page's JavaScript "refresh" handler; the no-argument overload sends an empty
        // string, and the page's reply is ignored.
        callJsRefreshFunction(data);
    }

    public void refresh() {
        refresh("");
    }

    /**
     * 调用Js返回键
     * @param callBackFunction  js回调接口
     */
    public void callJsBackFunction(CallBackFunction callBackFunction) {
        // data回调参数
        callHandler("back", "", callBackFunction);
    }

    /**
     * 调用Js刷新页面
     * @param data  js回调参数
     */
    private void callJsRefreshFunction(String data) {
        // data回调参数
        callHandler("refresh", data, new CallBackFunction() {
            // Empty callback: whatever the page returns from refresh is dropped.
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 初始化WebView配置和js方法
     */
    public void initJsFunction() {
        // 基本配置
        setConfig();
        // 设置默认handler
        setDefaultHandler(new DefaultHandler());

        // 打开新页面
        registerHandler("pushUrl", (data, callBackFunction) -> {
            // Null or empty data opens nothing, and the page's callback gets no reply.
            if (null == data || data.isEmpty()) {
                return;
            }
            startNewWebView(data);
        });

        // 获取用户信息
        registerHandler("getUserInfo", (data, callBackFunction) -> {
            // The stored login string is passed to the page unchanged.
            String userInfo = App.getAppComponent().preferencesHelper().getLoginInfo();
            Log.d(TAG, "getUserInfo");
            callBackFunction.onCallBack(userInfo);
        });

        // 退出登陆
        registerHandler("logout", (data, callBackFunction) -> {
            Intent intent = new Intent();
            intent.setClass(mActivity, LoginActivity.class);
            intent.putExtra("logout", true);
            // CLEAR_TASK with NEW_TASK drops every activity in the task, so Back cannot return to
            // this page after logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                    | Intent.FLAG_ACTIVITY_NEW_TASK);  // 使其不能回退
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        // 返回并回传数据
        registerHandler("goBack", (data, callBackFunction) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The page's data goes back under "result_string" to whichever activity started this
            // one for a result, for example a page opened through pushUrl.
            bundle.putString("result_string", data);
            intent.putExtras(bundle);
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        });

        // 打开二维码扫描界面
        registerHandler("scanQRCode", (data, callBackFunction) -> {
            // This handler never replies itself, so the page only receives the scan result if the
            // host listener keeps this callback and answers it later. Without a listener the
            // scanner still opens.
            if (callBack != null) {
                // Js的回调方法
                callBack.scanQRCodeCallBack(callBackFunction);
            }
            Intent intent = new Intent(mActivity, MyCaptureActivity.class);
            // The scanner's result comes back to the hosting activity under REQUEST_SCAN.
            mActivity.startActivityForResult(intent, BrowserActivity.REQUEST_SCAN);
        });

        // 获取WiFi信息
        registerHandler("getWifiInfo", (data, callBackFunction) -> {
            Wifi wifi = App.getInstance().getWifi();
            // A missing Wi-Fi record still answers the page, with an empty string, so its callback
            // is not left waiting.
            if (wifi == null) {
                Log.e(TAG, "wifi 信息获取失败");
                callBackFunction.onCallBack("");
                return;
            }
            Log.d(TAG, "getWifiInfo wifi = " + wifi);
            // Otherwise the Wifi object is sent as a JSON string.
            callBackFunction.onCallBack(AliJsonUtil.toJSONString(wifi));
        });

        // 设置WiFi
        registerHandler("setWifi", (data, callBackFunction) -> {
            // This action string opens the system Wi-Fi settings screen; the page gets no reply.
            Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
            mActivity.startActivity(wifiSettingsIntent);
        });

        // 获取定位信息
        registerHandler("getLocation", (data, callBackFunction) -> {
            String location = App.getAppComponent().preferencesHelper().getLocation();
            Log.d(TAG, "getLocation location = " + location);
            callBackFunction.onCallBack(location);
        });

        // js修改标题
        registerHandler("setTitle", (data, callBackFunction) -> {
            // The data is a JSON object; for example {"title":"Orders"} calls
            // refreshTitle("Orders"). A missing or empty title is ignored, and so is any title
            // when no listener is set.
            Map<String,Object> map = AliJsonUtil.parseMapKey(data);
            String title = (String) map.get("title");
            Log.d(TAG, "setTitle title==" + title);
            if (callBack != null) {
                if (title != null && !title.isEmpty())
                    callBack.refreshTitle(title);
            }
        });

        // 获取App版本信息
        registerHandler("getAppVersion", (data, callBackFunction) -> {
            // The reply is a JSON object with the keys versionCode, versionName and appId.
            Map<String, Object> map = new HashMap<>();
            map.put("versionCode", App.getInstance().getVersionCode());
            map.put("versionName", App.getInstance().getVersionName());
            map.put("appId", Constants.APP_ID);
            String result = AliJsonUtil.toJSONString(map);
            Log.d(TAG, "getAppVersion ==" + result);
            callBackFunction.onCallBack(result);
        });

        // js 设置角标
        registerHandler("setNotificationUnreadCount", (data, callBackFunction) -> {
            Log.d(TAG, "setNotificationUnreadCount data==" + data);
            Map<String,Object> map = AliJsonUtil.parseMapKey(data);
            // For example {"count":3} posts UnReadEvent(3, false) to the default EventBus; without
            // a count nothing is posted.
            Integer count = (Integer) map.get("count");
            if(count != null) {
                EventBus.getDefault().post(new UnReadEvent(count, false));
            }
        });
    }

    /**
     * 在应用内打开新页面
     * @param url 页面地址
     */
    private void startNewWebView(String url) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BrowserActivity.class);
        // The new BrowserActivity reads the address from the "pushUrl" extra. The REQUEST_PUSH_URL
        // request code lets this activity receive what that page returns through goBack.
        intent.putExtra("pushUrl", url);
        mActivity.startActivityForResult(intent, BrowserActivity.REQUEST_PUSH_URL);
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 基本配置
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setConfig() {
        WebSettings webSetting = this.getSettings();
        // DOM storage and the web database are enabled so page scripts can keep local data.
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);

        // 应用缓存目录
        webSetting.setAppCachePath(mActivity.getDir("cache", Context.MODE_PRIVATE).getPath());
        webSetting.setAppCacheEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSetting.setAllowFileAccess(true);
        webSetting.setUseWideViewPort(true);
        // JavaScript must be on for the bridge handlers to be reachable from the page.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setLoadWithOverviewMode(true);

        //Android 5.0以上 https 页面不加载 http 内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode only exists from API 21 on; there, https pages may not load http
            // resources.
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Callbacks the host activity implements to receive events from this view.
     */
    public interface LdxWebViewInterface {

        /**
         * 打开二维码扫描界面
         * @param callBackFunction js回调接口
         */
        void scanQRCodeCallBack(CallBackFunction callBackFunction);

        /**
         * 刷新标题栏
         * @param title 标题内容
         */
        void refreshTitle(String title);

        /**
         * 显示文件选择器
         */
        boolean onShowFileChooser(WebView webView,ValueCallback<Uri[]> valueCallback,android.webkit.WebChromeClient.FileChooserParams fileChooserParams);

        void onProgressChanged(WebView view, int newProgress);

        void onPageFinished(WebView view, String url);
    }

    /**
     * 自定义MyWebChromeClient
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress goes to the listener first, then to the default handling.
            if (null != callBack)
                callBack.onProgressChanged(view, newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // With a listener, its return value decides whether a chooser is shown. Without one,
            // the default handling is used.
            if (callBack != null)
                return callBack.onShowFileChooser(webView, valueCallback, fileChooserParams);
            return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
        }
    }

    /**
     * 自定义MyWebViewClient
     */
    class LdxBridgeWebViewClient extends BridgeWebViewClient {


        public LdxBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * Any certificate error cancels the load instead of continuing.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时拒绝加载
            sslErrorHandler.cancel();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The base bridge client's own page-finished handling runs before the host is told the
            // page finished.
            super.onPageFinished(webView, url);
            if (null != callBack)
                callBack.onPageFinished(webView, url);
        }
    }
}
