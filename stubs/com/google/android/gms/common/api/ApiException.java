// Stand-in for Play services' ApiException (not served here): the failure of a Play services call,
// with its status code (the sign-in stand-in uses 12501, sign-in cancelled).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
