/*
 * Adds no headers, URL parameters or body parameters and gives an empty token. It passes
 * parameters through unchanged and signs by hashing the parameter string with the token appended.
 */
package com.kwai.net;

import com.velbeno.retrofit.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

public final class RequestParamsProvider implements RetrofitConfig.ParamsProvider {
    @Override
    public final Map<String, String> getHeaders() {
        return new HashMap<>();
    }

    @Override
    public final Map<String, String> getUrlParams() {
        return new HashMap<>();
    }

    @Override
    public final Map<String, String> getBodyParams() {
        return new HashMap<>();
    }

    @Override
    public final String getToken() {
        return "";
    }

    @Override
    public final Map<String, String> processParams(Map<String, String> params) {
        return params;
    }

    @Override
    public final String computeSignature(String params, String token) {
        // The signature is the lowercase hex MD5 of params + token in UTF-8; with the empty token
        // from getToken it is just the hash of params.
        return com.google.common.hash.Hashing.md5().hashString(params + token, java.nio.charset.StandardCharsets.UTF_8).toString();
    }
}
