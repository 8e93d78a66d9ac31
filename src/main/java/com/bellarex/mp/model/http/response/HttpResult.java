package com.bellarex.mp.model.http.response;

import lombok.Data;

/**
 * 接口返回：code 0 为成功
 */
@Data
public class HttpResult<T> {

    private int code;
    private String message;
    private T data;
}
