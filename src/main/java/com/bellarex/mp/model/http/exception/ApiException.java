package com.bellarex.mp.model.http.exception;

/**
 * 服务器返回的非 0 code
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
