/*
 * Keeps one lazily built service proxy per backend: ApiService on ApiUrls.apiHost, and
 * IdApiService on an id host chosen from it. Both are made through ApiClientFactory with
 * ApiRetrofitConfig on the IO scheduler. The getters and resets share the class lock, so each
 * proxy is built at most once until it is reset.
 */
package com.velbeno.channelx.api;

import com.velbeno.retrofit.utils.RetrofitUtils;
import sg.velbeno.util.Logger;

public class ApiClients {

  static final String TAG = ApiClients.class.getSimpleName();

  private static volatile ApiService apiService;
  private static volatile IdApiService idApiService;


  public static synchronized ApiService getApiService() {
    Logger.log(TAG, "getApiService");

    if (apiService == null) {
      ApiRetrofitConfig config = new ApiRetrofitConfig(RetrofitUtils.IO_SCHEDULER,
          3, ApiUrls.apiHost);
      Logger.log(TAG, "config " + config);
      apiService = ApiClientFactory.createRetrofitBuilder(config).build().create(ApiService.class);
    }
    return apiService;
  }

  public static synchronized IdApiService getIdApiService() {
    Logger.log(TAG, "getIdApiService");

    if (idApiService == null) {
      // The id service uses the production id host only when the api host is production; any other
      // api host pairs with the test id host (a setting).
      ApiRetrofitConfig config = new ApiRetrofitConfig(RetrofitUtils.IO_SCHEDULER,
          3,
          (ApiUrls.apiHost.equals("https://api.service.example")) ?
              ApiUrls.idHost : ApiUrls.testIdHost);
      Logger.log(TAG, "config " + config);
      idApiService = ApiClientFactory.createRetrofitBuilder(config).build()
          .create(IdApiService.class);
    }
    return idApiService;
  }

  /**
   * The next getApiService call builds a new proxy and reads ApiUrls.apiHost again, so a changed
   * host takes effect only after a reset.
   */
  public static synchronized void resetApiService() {
    apiService = null;
  }

  public static synchronized void resetIdApiService() {
    idApiService = null;
  }

}
