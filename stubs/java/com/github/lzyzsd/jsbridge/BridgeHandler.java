// Stand-in for the JsBridge library, which no registry here serves (see README.md).
package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served here): handles one named call from the page.
 */
public interface BridgeHandler {

    void handle(String data, CallBackFunction function);
}
