package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served here): handles one named call from the page.
 */
public interface BridgeHandler {

    void handle(String data, CallBackFunction function);
}
