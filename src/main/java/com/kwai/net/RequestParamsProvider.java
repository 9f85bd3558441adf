package com.kwai.net;

import com.velbeno.retrofit.RetrofitConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameter source that adds no headers, URL or body parameters and no token.
 */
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
    public final Map<String, String> processParams(Map<String, String> map) {
        // Returns the same map instance unchanged.
        return map;
    }

    @Override
    public final String computeSignature(String str, String str2) {
        // The signature depends only on the two strings concatenated, so ("ab","c") and ("a","bc")
        // sign alike.
        return com.google.common.hash.Hashing.md5().hashString(str + str2, java.nio.charset.StandardCharsets.UTF_8).toString();
    }
}
