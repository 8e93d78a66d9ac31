// Stand-in for the JsBridge library, which no registry here serves (see README.md).
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JsBridge library (not served here): a WebView with a registry of named
 * handlers.
 * <p>
 * The page calls in through the JavaScript object {@code AppBridge}:
 * {@code AppBridge.send(handlerName, data, callbackId)}. The call reaches the handler registered
 * under that name (the default handler when there is none) on the main thread, and what the
 * handler passes to its CallBackFunction goes back to the page as
 * {@code window.appBridgePage.onAnswer(callbackId, data)}.
 * <p>
 * {@link #callHandler} sends a call to the page as
 * {@code window.appBridgePage.onCall(handlerName, data, callId)}; the page answers with
 * {@code AppBridge.answer(callId, data)}, which reaches the given CallBackFunction.
 */
public class BridgeWebView extends WebView {

    public static final String JS_OBJECT = "AppBridge";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pendingCalls = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private int nextCallId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, JS_OBJECT);
        setWebViewClient(generateBridgeWebViewClient());
    }

    protected BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String callId = "native_" + (++nextCallId);
        if (callBack != null) {
            pendingCalls.put(callId, callBack);
        }
        evaluateJavascript("window.appBridgePage && window.appBridgePage.onCall("
                + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ","
                + JSONObject.quote(callId) + ")", null);
    }

    /**
     * The page's way in: a call to the handler registered under handlerName.
     */
    @JavascriptInterface
    public void send(String handlerName, String data, String callbackId) {
        mainHandler.post(() -> {
            BridgeHandler handler = handlers.get(handlerName);
            if (handler == null) {
                handler = defaultHandler;
            }
            handler.handle(data, answer -> evaluateJavascript(
                    "window.appBridgePage && window.appBridgePage.onAnswer("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")",
                    null));
        });
    }

    /**
     * The page's answer to a call made with callHandler.
     */
    @JavascriptInterface
    public void answer(String callId, String data) {
        mainHandler.post(() -> {
            CallBackFunction callBack = pendingCalls.remove(callId);
            if (callBack != null) {
                callBack.onCallBack(data);
            }
        });
    }
}
