/*
 * Collects every query and form parameter into a name-sorted map, asks the provider for extra
 * parameters, and signs the merged map as one "k=v&k=v" string with the provider's token. The
 * extras and the "sig" value then go into the form body when the request has one, and into the URL
 * query otherwise.
 */
package com.velbeno.retrofit.interceptor;

import com.velbeno.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Signs a request: the provider's extra parameters are added, then all URL and form parameters,
 * sorted by name as "k=v&k=v", are signed with the provider's token into the "sig" parameter.
 */
public final class SignatureInterceptor implements Interceptor {
    private final RetrofitConfig.ParamsProvider params;

    public SignatureInterceptor(RetrofitConfig.ParamsProvider params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // TreeMap keeps names sorted, so the signed text does not depend on the order in which
        // parameters were added. A name found in both query and form keeps the form value, and an
        // extra overrides both.
        Map<String, String> all = new TreeMap<>();
        for (String name : request.url().queryParameterNames()) {
            // queryParameter returns only the first value of a repeated name, so a repeated name
            // is signed once.
            all.put(name, request.url().queryParameter(name));
        }
        FormBody form = request.body() instanceof FormBody ? (FormBody) request.body() : null;
        if (form != null) {
            for (int i = 0; i < form.size(); i++) {
                // Names and values are decoded here, while the rebuilt body below copies their
                // encoded forms.
                all.put(form.name(i), form.value(i));
            }
        }
        // The provider gets a copy, so it can affect the signed map only through what it returns.
        Map<String, String> extra = params.processParams(new TreeMap<>(all));
        all.putAll(extra);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> param : all.entrySet()) {
            // For example, {b=2, a=1} becomes "a=1&b=2"; keys and values are joined as they are,
            // without URL encoding.
            text.append(text.length() == 0 ? "" : "&").append(param.getKey()).append('=').append(param.getValue());
        }
        String sig = params.computeSignature(text.toString(), params.getToken());
        if (form != null) {
            FormBody.Builder signed = new FormBody.Builder();
            for (int i = 0; i < form.size(); i++) {
                signed.addEncoded(form.encodedName(i), form.encodedValue(i));
            }
            for (Map.Entry<String, String> param : extra.entrySet()) {
                signed.add(param.getKey(), param.getValue());
            }
            return chain.proceed(request.newBuilder().post(signed.add("sig", sig).build()).build());
        }
        okhttp3.HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : extra.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.addQueryParameter("sig", sig).build()).build());
    }
}
