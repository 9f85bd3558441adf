/*
 * Supplies the settings a RetrofitConfig-based client is built from: the scheduler, the base URL,
 * a Gson set up for ApiResponse, the OkHttp client, a call wrapper and the post-processing of
 * observables. getClient builds its client once and caches it, adding the delay, SSL, timeout,
 * parameter, request and signature interceptors in that order. The parameter and signature
 * interceptors each get their own fresh RequestParamsProvider. Every Call is wrapped in a
 * CaptchaCall, and every Observable is moved to a shared observe scheduler with shared completion
 * and error handlers attached.
 */
package com.kwai.net;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.net.call.CaptchaCall;
import com.kwai.net.delay.DelayInterceptor;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.retrofit.model.ApiResponseDeserializer;
import com.velbeno.retrofit.model.ApiResponseSerializer;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;

public class ApiServiceConfig implements RetrofitConfig {
    /**
     * Shared by all instances, so each constructor call replaces it, while retryEnabled keeps the
     * result checked when its own instance was built.
     */
    private static int retryLimit;
    private String baseUrl;
    private OkHttpClient okHttpClient;
    private final boolean retryEnabled;
    private final Scheduler scheduler;

    public ApiServiceConfig(Scheduler scheduler, int limit, String baseUrl) {
        this.scheduler = scheduler;
        retryLimit = limit;
        // Retry counts as enabled only for a limit from 1 to 10; for example 0 or 11 gives false
        // and 3 gives true.
        this.retryEnabled = retryLimit > 0 && retryLimit <= 10;
        this.baseUrl = baseUrl;
    }

    @Override
    public final Scheduler getScheduler() {
        return this.scheduler;
    }

    @Override
    public final Gson buildGson() {
        GsonBuilder builder = new GsonBuilder();
        // The response serializer and deserializer both register for ApiResponse.
        builder.enableComplexMapKeySerialization();
        builder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        builder.registerTypeHierarchyAdapter(com.velbeno.retrofit.model.ApiResponse.class, new ApiResponseSerializer());
        builder.registerTypeHierarchyAdapter(com.velbeno.retrofit.model.ApiResponse.class, new ApiResponseDeserializer());
        return builder.create();
    }

    public RetrofitConfig.ParamsProvider newParamsProvider() {
        return new RequestParamsProvider();
    }

    @Override
    public final String getBaseUrl() {
        return this.baseUrl;
    }

    @Override
    public final OkHttpClient getClient() {
        // The client is built on first use and the same instance is returned afterwards.
        if (this.okHttpClient == null) {
            // Interceptors run in the order added, so DelayInterceptor may sleep before the SSL
            // and timeout interceptors see the request; the 15-second timeouts hold unless
            // TimeoutInterceptor overrides them for a request.
            this.okHttpClient = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS).readTimeout(15L, TimeUnit.SECONDS).writeTimeout(15L, TimeUnit.SECONDS).addInterceptor(new DelayInterceptor()).addInterceptor(new SslSocketInterceptor()).addInterceptor(new TimeoutInterceptor()).addInterceptor(new com.velbeno.retrofit.interceptor.ParamsInterceptor(newParamsProvider())).addInterceptor(new com.velbeno.retrofit.interceptor.RequestInterceptor()).addInterceptor(new com.velbeno.retrofit.interceptor.SignatureInterceptor(newParamsProvider())).build();
        }
        return this.okHttpClient;
    }

    @Override
    public final Call<Object> buildCall(Call<Object> call) {
        return new CaptchaCall<>(call);
    }

    @Override
    public Observable<?> buildObservable(Observable<?> observable, Call<Object> call, Annotation[] annotations) {
        // Results are delivered on the shared OBSERVE_ON scheduler, and the shared handlers then
        // see completion and errors.
        return observable.observeOn(com.velbeno.retrofit.utils.RetrofitSchedulers.OBSERVE_ON)
                .doOnComplete(com.velbeno.retrofit.consumer.ResponseHandlers.ON_COMPLETE)
                .doOnError(com.velbeno.retrofit.consumer.ResponseHandlers.ON_ERROR);
    }
}
