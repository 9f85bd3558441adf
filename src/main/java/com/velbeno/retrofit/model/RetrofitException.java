package com.velbeno.retrofit.model;

/**
 * A request failure whose cause is an HttpException or ApiException.
 */
public class RetrofitException extends Exception {
    public RetrofitException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
