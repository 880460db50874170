// Stand-in for xUtils 2 HttpException: the failure handed to RequestCallBack.onFailure; written from this app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
