/*
 * Holds the code and msg of every reply, with getters and setters, and subclasses add the payload.
 */
package io.bhex.baselib.network.response;

import java.io.Serializable;

/**
 * Envelope fields shared by every response. Exchange calls leave code empty on success; errors
 * come with a code and msg.
 */
public class BaseResponse implements Serializable {

    private String code;
    private String msg;
    /**
     * Kept apart from msg: neither getter nor setter touches it.
     */
    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
