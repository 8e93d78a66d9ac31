// Stand-in for the JsBridge library, which no registry here serves (see README.md).
package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served here): receives the answer to one call.
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
