/*
 * Logs one line per call after the answer arrives, with the method, the full URL and the HTTP
 * status code; if proceed throws, nothing is logged.
 */
package com.velbeno.retrofit.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import sg.velbeno.util.Logger;

/**
 * Logs each request and the status of its answer.
 */
public final class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        Logger.log("RequestInterceptor", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
