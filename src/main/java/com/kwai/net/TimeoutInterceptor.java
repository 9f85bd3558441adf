/*
 * Each timeout header that is present is parsed and applied through the chain's with...Timeout
 * methods. A fixed value of 30000 is then added under the same header name in the forwarded
 * request.
 */
package com.kwai.net;

import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Applies per-request timeouts (in milliseconds) given by the readTimeout, writeTimeout and
 * connectionTimeout request headers.
 */
public final class TimeoutInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Headers.Builder headersBuilder = request.headers().newBuilder();
        String header = request.header("readTimeout");
        if (!TextUtils.isEmpty(header)) {
            try {
                // A value that does not parse, such as abc, is ignored and the chain keeps its
                // current read timeout; a value such as " 5000 " is trimmed first and gives 5
                // seconds.
                chain = chain.withReadTimeout(Integer.valueOf(header.trim()), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            // This runs even if parsing failed, and the original value stays, so the forwarded
            // request carries both it and 30000 under this name.
            headersBuilder.add("readTimeout:30000");
        }
        header = request.header("writeTimeout");
        if (!TextUtils.isEmpty(header)) {
            try {
                chain = chain.withWriteTimeout(Integer.valueOf(header.trim()), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            headersBuilder.add("writeTimeout:30000");
        }
        header = request.header("connectionTimeout");
        if (!TextUtils.isEmpty(header)) {
            try {
                chain = chain.withConnectTimeout(Integer.valueOf(header.trim()), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
            }
            headersBuilder.add("connectionTimeout:30000");
        }
        // The request is rebuilt with the extended headers, and the reassigned chain carries any
        // new timeouts.
        return chain.proceed(request.newBuilder().headers(headersBuilder.build()).build());
    }
}
