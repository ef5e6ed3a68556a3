// Replacement for the maker's network library.
package com.imhanjie.app.network.model;

/** The server's answer: code 0 with data, or another code with a message. */
public class BaseResponse<T> {

    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
