package com.quarenor.model.api;

import java.io.Serializable;

/**
 * The error part of an API answer: the HTTP-like status code, the server's error name and the
 * extra data that comes with it.
 */
public class ApiResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String response;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
