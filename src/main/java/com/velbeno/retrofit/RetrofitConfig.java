package com.velbeno.retrofit;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;

/**
 * What a Retrofit service is built from: scheduler, Gson, base URL, client, call wrapping and
 * stream adaptation.
 */
public interface RetrofitConfig {
    Scheduler getScheduler();

    Gson buildGson();

    String getBaseUrl();

    OkHttpClient getClient();

    Call<Object> buildCall(Call<Object> call);

    Observable<?> buildObservable(Observable<?> observable, Call<Object> call, Annotation[] annotations);

    ParamsProvider newParamsProvider();

    /**
     * Common headers, URL and body parameters of every request, and how they are signed.
     */
    interface ParamsProvider {
        Map<String, String> getHeaders();

        Map<String, String> getUrlParams();

        Map<String, String> getBodyParams();

        String getToken();

        /**
         * Parameters to add to a request whose parameters are given.
         */
        Map<String, String> processParams(Map<String, String> params);

        String computeSignature(String params, String token);
    }
}
