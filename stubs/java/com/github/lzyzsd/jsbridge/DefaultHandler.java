// Stand-in for the JsBridge library, which no registry here serves (see README.md).
package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served here): takes the page's calls to handler names
 * that nothing registered, and answers with the data it was given.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
