// Stand-in for the Tencent QQ SDK: the error handed to IUiListener.onError (never raised by this stand-in); written from this app's callers.
package com.tencent.tauth;

public class UiError {
}
