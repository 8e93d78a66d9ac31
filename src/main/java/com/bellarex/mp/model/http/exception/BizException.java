/*
 * Checked exception for business failures carrying a numeric code, the raw message and a message
 * meant for display. Lombok generates accessors, and equality also compares the Exception
 * superclass state.
 */
package com.bellarex.mp.model.http.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 业务异常
 */
@EqualsAndHashCode(callSuper=true)
@Data
public class BizException extends Exception{

    private int code;

    private String msg;

    private String showErrorMsg;

    /**
     * The code stays 0 here, and the display message mirrors the raw message.
     */
    public BizException(String msg){
        super(msg);
        this.msg = msg;
        this.showErrorMsg = msg;
    }

    public BizException(int code, String msg){
        super(msg);
        this.code = code;
        this.msg = msg;
        this.showErrorMsg = msg;
    }

    /**
     * 这里的showErrorMsg相当于错误的rootMsg
     */
    public BizException(int code, String msg, String showErrorMsg){
        super(msg);
        this.code = code;
        this.msg = msg;
        // A null display message falls back to the raw message, so getShowErrorMsg is non-null
        // whenever msg is.
        if(showErrorMsg == null){
            this.showErrorMsg = msg;
        }else {
            this.showErrorMsg = showErrorMsg;
        }
    }
}
