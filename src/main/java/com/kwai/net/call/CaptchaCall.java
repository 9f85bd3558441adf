/*
 * Only execute rewrites the delegate's own request object by reflection before running it. The URL
 * is rebuilt with the URL parameters appended, and when a captcha token is set the body is rebuilt
 * with the extra body parameters and the token. enqueue, cancel and the status methods pass
 * straight to the delegate, so asynchronous calls go out without these changes. clone copies the
 * token and shares the same parameter maps with the copy.
 */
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
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Call wrapper that adds extra URL parameters to the request and, when a captcha token is set,
 * the extra body parameters and the token to the request body before executing.
 */
public final class CaptchaCall<T> implements Call<T> {
    /**
     * Null or empty leaves the request body untouched.
     */
    private String captchaToken;
    /**
     * Added to the body only when a captcha token is set; clones share this same map.
     */
    private Map<String, String> bodyParams = new HashMap<>();
    private final Call<T> delegate;
    /**
     * Appended as query parameters on every execute; clones share this same map.
     */
    private Map<String, String> urlParams = new HashMap<>();

    public CaptchaCall(Call<T> call) {
        this.delegate = call;
    }

    @Override
    public final Response<T> execute() throws IOException {
        // The request is changed in place, and the change relies on delegate.execute below sending
        // this same request object.
        Request request = this.delegate.request();
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (Map.Entry<String, String> entry : this.urlParams.entrySet()) {
            // addQueryParameter appends, so a name already in the URL gets a second value; for
            // example ?a=1 plus a=2 becomes ?a=1&a=2.
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        ReflectUtils.setField(request, "url", urlBuilder.build());
        // Bodies that are neither form nor multipart, including a null body, are sent unchanged.
        if (!TextUtils.isEmpty(this.captchaToken)) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) body;
                int size = formBody.size();
                // Existing fields are copied first, in their order, then the extra body
                // parameters, then captcha_token.
                for (int i = 0; i < size; i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                }
                for (Map.Entry<String, String> entry : this.bodyParams.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                if (!TextUtils.isEmpty(this.captchaToken)) {
                    formBuilder.add("captcha_token", this.captchaToken);
                }
                ReflectUtils.setField(request, "body", formBuilder.build());
            } else if (body instanceof MultipartBody) {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                MultipartBody multipartBody = (MultipartBody) body;
                // Keeping the original type, such as multipart/form-data, stops the builder's
                // default type from replacing it; each part is re-added with its own headers.
                multipartBuilder.setType(multipartBody.type());
                for (MultipartBody.Part part : new ArrayList<>(multipartBody.parts())) {
                    multipartBuilder.addPart(part.headers(), part.body());
                }
                for (Map.Entry<String, String> entry : this.bodyParams.entrySet()) {
                    multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                multipartBuilder.addFormDataPart("captcha_token", this.captchaToken);
                ReflectUtils.setField(request, "body", multipartBuilder.build());
            }
        }
        return this.delegate.execute();
    }

    @Override
    public final void enqueue(final Callback<T> callback) {
        // Callbacks are forwarded as they are; the URL and body additions made in execute do not
        // happen on this path.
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
    public final boolean isExecuted() {
        return this.delegate.isExecuted();
    }

    @Override
    public final boolean isCanceled() {
        return this.delegate.isCanceled();
    }

    @Override
    public final Call<T> clone() {
        // The copy holds the same bodyParams and urlParams maps, so a change to either call's maps
        // shows in both.
        CaptchaCall<T> copy = new CaptchaCall<>(this.delegate.clone());
        copy.captchaToken = this.captchaToken;
        copy.bodyParams = this.bodyParams;
        copy.urlParams = this.urlParams;
        return copy;
    }

    @Override
    public final Request request() {
        return this.delegate.request();
    }
}
