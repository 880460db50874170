// Stand-in for the Umeng social SDK (old 4.x API): the error type of sign-in callbacks (never raised by this stand-in); written from this app's callers.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
