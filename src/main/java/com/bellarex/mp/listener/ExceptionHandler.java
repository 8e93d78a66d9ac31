/*
 * Callback that receives an Exception caught elsewhere.
 */
package com.bellarex.mp.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
