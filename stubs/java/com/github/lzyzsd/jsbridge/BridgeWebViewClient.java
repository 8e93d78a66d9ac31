// Stand-in for the JsBridge library, which no registry here serves (see README.md).
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

/**
 * Stand-in for the JsBridge library (not served here): the WebViewClient a BridgeWebView runs
 * with; the page's calls arrive through BridgeWebView's JavaScript interface instead.
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}
