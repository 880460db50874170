// Stand-in for xUtils 2 ResponseInfo: carries the result of a finished request; written from this app's callers.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
