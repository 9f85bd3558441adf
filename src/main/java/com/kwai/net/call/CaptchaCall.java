package com.kwai.net.call;

import android.text.TextUtils;

import com.velbeno.utility.reflect.ReflectUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.t;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call wrapper that adds extra URL parameters to the request and, when a captcha token is set,
 * the extra body parameters and the token to the request body before executing.
 */
public final class CaptchaCall<T> implements Call<T> {
    /**
     * Body parameters and the token are merged only when this is non-empty.
     */
    private String captchaToken;
    private Map<String, String> bodyParams = new HashMap<>();
    private final Call<T> delegate;
    private Map<String, String> urlParams = new HashMap<>();

    @Override
    public final Object clone() {
        // Delegates to d(), so clones share the parameter maps.
        return d();
    }

    public CaptchaCall(Call<T> call) {
        this.delegate = call;
    }

    @Override
    public final Response<T> execute() throws IOException {
        Request request = this.delegate.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : this.urlParams.entrySet()) {
            urlBuilder.a(entry.getKey(), entry.getValue());
        }
        // Mutates the delegate's request in place, so calling execute twice appends the URL
        // parameters twice.
        ReflectUtils.setField(request, "url", urlBuilder.build());
        if (!TextUtils.isEmpty(this.captchaToken)) {
            RequestBody body = request.body();
            // Only form and multipart bodies are rewritten; any other body type is sent unchanged.
            if (body instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    formBuilder.a(formBody.name(i), formBody.value(i));
                }
                for (Map.Entry<String, String> entry2 : this.bodyParams.entrySet()) {
                    formBuilder.a(entry2.getKey(), entry2.getValue());
                }
                if (!TextUtils.isEmpty(this.captchaToken)) {
                    formBuilder.a("captcha_token", this.captchaToken);
                }
                ReflectUtils.setField(request, "body", formBuilder.build());
            } else if (body instanceof t) {
                t.a_2 multipartBuilder = new t.a_2();
                t multipartBody = (t) body;
                multipartBuilder.a(multipartBody.g);
                // Iterates a copy of the parts list before rebuilding the body.
                for (t.b part : new ArrayList<>(multipartBody.h)) {
                    multipartBuilder.a(part.a, part.b);
                }
                for (Map.Entry<String, String> entry22 : this.bodyParams.entrySet()) {
                    multipartBuilder.a(entry22.getKey(), entry22.getValue());
                }
                multipartBuilder.a("captcha_token", this.captchaToken);
                ReflectUtils.setField(request, "body", multipartBuilder.a());
            }
        }
        return this.delegate.execute();
    }

    @Override
    public final void enqueue(final Callback<T> callback) {
        // Asynchronous calls go straight to the delegate; no URL or body parameters are added.
        this.delegate.enqueue(new Callback<T>() {
            @Override
            public final void onResponse(Call<T> call, Response<T> response) {
                callback.onResponse(call, response);
            }

            @Override
            public final void onFailure(Call<T> call, Throwable throwable) {
                callback.onFailure(call, throwable);
            }
        });
    }

    @Override
    public final void cancel() {
        this.delegate.cancel();
    }

    @Override
    public final boolean c() {
        return this.delegate.c();
    }

    @Override
    public final Call<T> d() {
        CaptchaCall<T> copy = new CaptchaCall<>(this.delegate.d());
        copy.captchaToken = this.captchaToken;
        // Maps are shared, not copied; changes through one copy show in the other.
        copy.bodyParams = this.bodyParams;
        copy.urlParams = this.urlParams;
        return copy;
    }

    @Override
    public final Request request() {
        return this.delegate.request();
    }
}
