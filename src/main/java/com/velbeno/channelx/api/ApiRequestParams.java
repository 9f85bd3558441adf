/*
 * Supplies request parameters for ApiRetrofitConfig: static headers, a per-call request id, and a
 * Cookie header rebuilt on each getHeaders call from device, locale, network and account state. It
 * also provides a body map holding only the OS name, empty URL and processed-param maps, and an
 * MD5 signature.
 */
package com.velbeno.channelx.api;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.app.DeviceInfo;
import com.velbeno.retrofit.RetrofitConfig;
import com.velbeno.utility.utils.SystemUtil;
import com.velbeno.utility.LocaleUtils;

import java.util.HashMap;
import java.util.Map;

public final class ApiRequestParams implements RetrofitConfig.ParamsProvider {

  /**
   * Joins the entries as key=value pairs separated by semicolons, such as c=ALL;net=WIFI;app=100.
   * HashMap gives no fixed order, and a null value is written as the text null.
   */
  private static String buildCookie() {
    StringBuilder builder = new StringBuilder();
    HashMap<String, String> paramMap = new HashMap<>();
    paramMap.put("did", DeviceInfo.deviceId);
    paramMap.put("imei", DeviceInfo.imei);
    paramMap.put("language", LocaleUtils.getLanguage());
    paramMap.put("sys", "ANDROID_" + Build.VERSION.RELEASE);
    paramMap.put("c", "ALL");

    String net = "unknown";
    NetworkInfo networkInfo = SystemUtil.getActiveNetworkInfo(Application.getInstance());

    // Wi-Fi reports the type name and mobile reports the subtype name, falling back to the type
    // name when that is empty. Any other type, or no active network, leaves unknown.
    if (networkInfo != null) {
      switch (networkInfo.getType()) {
        case ConnectivityManager.TYPE_WIFI:
          net = networkInfo.getTypeName();
          break;
        case ConnectivityManager.TYPE_MOBILE:
          net = networkInfo.getSubtypeName();
          if (TextUtils.isEmpty(net)) {
            net = networkInfo.getTypeName();
          }
          break;
        default:
          net = "unknown";
      }
    }

    paramMap.put("net", net);
    paramMap.put("mod", DeviceInfo.model);
    paramMap.put("app", "100");
    paramMap.put("appver", "");

    AccountManager accountManager = AccountManager.getInstance();
    // Tokens are sent only when logged in; userId below is sent either way.
    if (accountManager.hasLogin()) {
      paramMap.put("passToken", accountManager.getPassToken());
      paramMap.put("suo.api_st", accountManager.getSidSt());
    }
    paramMap.put("userId", String.valueOf(accountManager.getUserId()));

    for (Map.Entry<String, String> entry : paramMap.entrySet()) {
      builder.append(entry.getKey()).append("=").append(entry.getValue()).append(";");
    }
    // Drops the final semicolon; the map always holds several entries, so the builder is never
    // empty here.
    builder.deleteCharAt(builder.length() - 1);

    return builder.toString();
  }

  @Override
  public Map<String, String> getHeaders() {
    Map<String, String> headers = new HashMap<>();
    headers.put("User-Agent", "suo-android");
    headers.put("Accept-Language", LocaleUtils.getLanguage());
    // Milliseconds since boot at the moment the headers are built.
    headers.put("X-REQUESTID", String.valueOf(SystemClock.elapsedRealtime()));
    headers.put("Connection", "keep-alive");
    String cookie = buildCookie();
    headers.put("Cookie", cookie);
    return headers;
  }

  @Override
  public Map<String, String> getUrlParams() {
    return new HashMap<>();
  }

  @Override
  public Map<String, String> getBodyParams() {
    Map<String, String> baseRequest = new HashMap<>();
    baseRequest.put("os", "android");
    return baseRequest;
  }

  @Override
  public String getToken() {
    return "";
  }

  @Override
  public String computeSignature(String params, String token) {
    // Lowercase hex MD5 of the params string followed by the token, hashed as UTF-8 bytes.
    return com.google.common.hash.Hashing.md5().hashString(params + token, java.nio.charset.StandardCharsets.UTF_8).toString();
  }

  @Override
  public Map<String, String> processParams(Map<String, String> encryptParams) {
    return new HashMap<>();
  }
}
