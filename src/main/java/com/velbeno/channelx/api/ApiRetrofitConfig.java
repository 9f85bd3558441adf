/*
 * Configures ApiServiceConfig for these services: parameters come from a new ApiRequestParams, and
 * every Observable from the base class gets both error handlers.
 */
package com.velbeno.channelx.api;

import com.kwai.net.ApiServiceConfig;
import com.velbeno.retrofit.RetrofitConfig;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.annotation.Annotation;

import retrofit2.Call;

public final class ApiRetrofitConfig extends ApiServiceConfig {

  // The retry limit passed in is ignored; 3 is always used.
  public ApiRetrofitConfig(Scheduler scheduler,
      int retryLimit, String baseUrl) {
    super(scheduler, 3, baseUrl);
  }

  @Override
  public final RetrofitConfig.ParamsProvider newParamsProvider() {
    return new ApiRequestParams();
  }

  @Override
  public final Observable<?> buildObservable(Observable<?> call,
      Call<Object> realCall, Annotation[] annotations) {
    // doOnNext comes first, so ApiExceptions it throws also reach doOnError, where
    // UnauthorizedHandler acts only on HTTP 401 failures.
    return super.buildObservable(call, realCall, annotations).doOnNext(new ApiErrorHandler())
        .doOnError(new UnauthorizedHandler());
  }

}
