/*
 * Adds the provider's common values to each outgoing request. Its headers replace any header of
 * the same name, and its URL parameters are appended to the query. A POST whose body is a form,
 * absent or of length zero is rebuilt as a form with the old fields first, followed by the
 * provider's body parameters. Any other body passes unchanged.
 */
package com.velbeno.retrofit.interceptor;

import com.velbeno.retrofit.RetrofitConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds the provider's headers and URL parameters to every request, and its body parameters to
 * every form (or empty) POST body.
 */
public final class ParamsInterceptor implements Interceptor {
    private final RetrofitConfig.ParamsProvider params;

    public ParamsInterceptor(RetrofitConfig.ParamsProvider params) {
        this.params = params;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> param : params.getUrlParams().entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        builder.url(url.build());
        RequestBody body = request.body();
        if ("POST".equals(request.method()) && (body instanceof FormBody || body == null || body.contentLength() == 0)) {
            FormBody.Builder form = new FormBody.Builder();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                for (int i = 0; i < formBody.size(); i++) {
                    // addEncoded copies the old fields in their already-encoded form, so they are
                    // not encoded a second time, while the provider's values go through add and
                    // are encoded once.
                    form.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }
            for (Map.Entry<String, String> param : params.getBodyParams().entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            builder.post(form.build());
        }
        return chain.proceed(builder.build());
    }
}
