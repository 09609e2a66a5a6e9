// Stand-in for RxEasyHttp (com.zhouyou.http.exception.ApiException); not the library.
package com.zhouyou.http.exception;

/** A failed request, made with the server's error code, an HTTP status, or one of the codes below (not kept: no caller reads it). */
public class ApiException extends Exception {
    /** Body could not be parsed. */
    public static final int PARSE_ERROR = 1001;
    /** Network failure (no connection, timeout, cancelled). */
    public static final int NETWORK_ERROR = 1002;
    /** Relative URL with nothing to resolve it against. */
    public static final int URL_ERROR = 1004;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
    }

    public ApiException(int code, String message) {
        super(message);
    }
}
