/*
 * Calls the app's JavaScript bridge handlers exactly as a web page does, then reads what the app
 * sends back. send posts a handler call with callback id cb1 and idles the main looper so the
 * handler runs; answer extracts the reply from the last script evaluated in the WebView. The tests
 * cover the main screen's handlers (user info, version, location, Wi-Fi, badge, settings,
 * navigation, logout). They also cover the browser screen's title, QR scan, file chooser, refresh
 * on return from a child page, and goBack with a result.
 */
package com.bellarex.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import apiserver.ApiServer;

import com.bellarex.mp.app.App;
import com.bellarex.mp.ui.main.activity.BrowserActivity;
import com.bellarex.mp.ui.main.activity.LoginActivity;
import com.bellarex.mp.ui.main.activity.MainActivity;
import com.bellarex.mp.ui.zxing.MyCaptureActivity;
import com.bellarex.mp.util.AliJsonUtil;
import com.bellarex.mp.widget.LdxBridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONTokener;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The calls the web pages make into the app, made as a page makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private static ApiServer server;
    /**
     * The saved login JSON, which getUserInfo must return unchanged.
     */
    private String loginInfo;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        TestSupport.logIn("demo", "demo123");
        loginInfo = App.getAppComponent().preferencesHelper().getLoginInfo();
    }

    /**
     * Calls the handler as the page does and returns what goes back to the page.
     */
    private static String call(BridgeWebView webView, String handler, String data) throws Exception {
        send(webView, handler, data);
        return answer(webView);
    }

    /**
     * Idling the main looper runs the handler and any reply it posts before the test looks.
     */
    private static void send(BridgeWebView webView, String handler, String data) {
        webView.send(handler, data, "cb1");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, Object> json(String text) {
        return AliJsonUtil.parseMapKey(text);
    }

    /**
     * The reply arrives as a call whose second argument is a JSON string literal.
     */
    private static String answer(BridgeWebView webView) throws Exception {
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.appBridgePage.onAnswer(\"cb1\",";
        assertTrue(js, js.contains(prefix));
        // Cuts off the prefix and the closing parenthesis, e.g.
        // window.appBridgePage.onAnswer("cb1","x") leaves "x", which JSONTokener unquotes to x.
        String answer = js.substring(js.indexOf(prefix) + prefix.length(), js.length() - 1);
        return (String) new JSONTokener(answer).nextValue();
    }

    @Test
    public void mainScreenHandlersAnswerThePage() throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        // Permission and a simulated fix are set before the activity exists, so getLocation finds
        // a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LdxBridgeWebView web = main.findViewById(R.id.webView);

        assertEquals(loginInfo, call(web, "getUserInfo", ""));
        assertEquals(json("{\"appId\":10001,\"versionCode\":67,\"versionName\":\"1.1.9\"}"), json(call(web, "getAppVersion", "")));
        assertEquals(json("{\"latitude\":31.23,\"longitude\":121.47}"), json(call(web, "getLocation", "")));
        // With no Wi-Fi connection info, the handler answers an empty string.
        assertEquals("", call(web, "getWifiInfo", ""));
        WifiManager wifi = (WifiManager) App.getInstance().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid("Office".getBytes(StandardCharsets.UTF_8))
                .setBssid("00:11:22:33:44:55").setNetworkId(3).build());
        assertEquals(json("{\"sid\":\"00:11:22:33:44:55\",\"wifiName\":\"Office\"}"), json(call(web, "getWifiInfo", "")));
        // An unknown handler answers with the data it was sent.
        assertEquals("anything", call(web, "noSuchHandler", "anything"));

        // Has no reply to read; the effect shows in the unread badge.
        send(web, "setNotificationUnreadCount", "{\"count\":7}");
        TextView badge = main.findViewById(R.id.tv_unread_count);
        assertEquals("7", badge.getText().toString());

        send(web, "setWifi", "");
        assertEquals("android.settings.WIFI_SETTINGS", shadowOf(main).getNextStartedActivity().getAction());

        // pushUrl opens the browser screen for a result, passing the path through.
        send(web, "pushUrl", "/admin/#/detail");
        Intent push = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BrowserActivity.class.getName(), push.getComponent().getClassName());
        assertEquals("/admin/#/detail", push.getStringExtra("pushUrl"));

        send(web, "logout", "");
        Intent logout = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), logout.getComponent().getClassName());
        // Building the login screen from the logout intent revokes the token, so the token check
        // soon gets 401.
        Robolectric.buildActivity(LoginActivity.class, logout).setup();
        TestSupport.waitFor(() -> App.getAppComponent().getDataManager().validateToken().blockingFirst().getCode() == 401);
    }

    @Test
    public void browserOpensPageAndServesTitleScanFileAndGoBack() throws Exception {
        Intent open = new Intent(App.getInstance(), BrowserActivity.class).putExtra("url", "/admin/#/detail");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, open).setup().get();
        LdxBridgeWebView web = browser.findViewById(R.id.webView);
        // A relative path is loaded under the configured web host, and mixed content is never
        // allowed.
        assertEquals(BuildConfig.WEB_HOST + "/admin/#/detail", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        send(web, "setTitle", "{\"title\":\"Order detail\"}");
        LinearLayout root = (LinearLayout) web.getParent();
        // The title text appears among the views around the WebView.
        assertTrue(shadowOf(root).innerText().contains("Order detail"));

        send(web, "scanQRCode", "");
        Intent scan = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(MyCaptureActivity.class.getName(), scan.getComponent().getClassName());
        MyCaptureActivity capture = Robolectric.buildActivity(MyCaptureActivity.class, scan).setup().get();
        // The capture screen's first child holds a text field and a confirm control used to enter
        // a code.
        LinearLayout scanner = (LinearLayout) ((android.view.ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) scanner.getChildAt(0)).setText("CODE-42");
        scanner.getChildAt(1).performClick();
        // The capture result is returned to the browser, which answers the pending cb1 call with
        // the scanned text.
        shadowOf(browser).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("CODE-42", answer(web));

        // A one-element array lets the lambda store the picked URIs.
        Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> fileCallback = uris -> picked[0] = uris;
        web.getWebChromeClient().onShowFileChooser(web, fileCallback, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[0];
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("*/*");
            }
        });
        // Opening the chooser starts the page's GET_CONTENT intent for a result; the returned URI
        // goes to the page's callback.
        Intent chooser = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        Uri file = Uri.parse("content://media/external/file/9");
        shadowOf(browser).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, picked[0][0]);

        send(web, "pushUrl", "/admin/#/item");
        Intent child = shadowOf(browser).getNextStartedActivityForResult().intent;
        shadowOf(browser).receiveResult(child, Activity.RESULT_OK, new Intent().putExtra("result_string", "picked"));
        // The child page's result_string reaches this page as the data of a refresh call.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("onCall(\"refresh\",\"picked\""));

        // goBack finishes the screen and returns its data as result_string.
        send(web, "goBack", "saved");
        assertTrue(browser.isFinishing());
        assertEquals("saved", shadowOf(browser).getResultIntent().getStringExtra("result_string"));
    }
}
