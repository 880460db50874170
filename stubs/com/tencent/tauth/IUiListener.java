// Stand-in for the Tencent QQ SDK: the listener of QQ sign-in and user-info calls; written from this app's callers.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
