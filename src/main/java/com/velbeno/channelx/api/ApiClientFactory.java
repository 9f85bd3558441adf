/*
 * Builds a Retrofit builder from a RetrofitConfig so that Observable-returning service methods get
 * the config's call wrapping and stream post-processing. An anonymous BaseCallAdapterFactory is
 * registered ahead of RxJava2's factory. For an Observable return type, it asks Retrofit for the
 * next adapter, feeds that adapter the config-wrapped Call, and hands the resulting Observable
 * back to the config. Converters, base URL, client and scheduler all come from the same config.
 */
package com.velbeno.channelx.api;

import io.reactivex.Observable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import com.velbeno.retrofit.RetrofitConfig;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientFactory {

  public static Retrofit.Builder createRetrofitBuilder(final RetrofitConfig config) {
    // Added before Gson because Retrofit asks converter factories in order, and Gson's factory
    // accepts any type.
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder().addConverterFactory
        (new retrofit2.scalars.BuiltInConverterFactory());
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(config.buildGson()));
    retrofitBuilder.addCallAdapterFactory(new BaseCallAdapterFactory() {
      @Override
      public Call<Object> wrapCall(Call<Object> realCall) {
        return config.buildCall(realCall);
      }

      @Override
      public Observable<?> adaptWithCall(Observable<?> observable, Call<Object> call) {
        // Annotations are passed as null, so config.buildObservable must not depend on them.
        return config.buildObservable(observable, call, null);
      }
    });
    // Must stay after the factory above, which reaches this one through nextCallAdapter; if this
    // came first, it would claim Observable types and the wrapping would be skipped.
    retrofitBuilder.addCallAdapterFactory(
        RxJava2CallAdapterFactory.createWithScheduler(config.getScheduler()));
    return retrofitBuilder.baseUrl(config.getBaseUrl()).client(config.getClient());
  }

  public abstract static class BaseCallAdapterFactory extends CallAdapter.Factory {

    public abstract Observable<?> adaptWithCall(Observable<?> observable, Call<Object> call);

    public abstract Call<Object> wrapCall(Call<Object> call);

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                 Retrofit retrofit) {
      // Returning null lets Retrofit try later factories for non-Observable return types.
      if (getRawType(returnType) != Observable.class) {
        return null;
      }
      final CallAdapter<Object, Object> delegate =
          (CallAdapter<Object, Object>) retrofit.nextCallAdapter(this,
          returnType, annotations);
      return new CallAdapter<Object, Object>() {
        @Override
        public Object adapt(Call<Object> call) {
          Call<Object> wrappedCall = wrapCall(call);
          return adaptWithCall((Observable<?>) delegate.adapt(wrappedCall), wrappedCall);
        }

        @Override
        public Type responseType() {
          return delegate.responseType();
        }
      };
    }
  }

}
