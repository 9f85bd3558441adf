/*
 * Declares the login endpoints on the id host that ApiClients picks from the api host. All three
 * are form-encoded POSTs, and loginByMobileCode sends smsCode together with the same countryCode
 * and phone fields that requestSmsCode takes. The leading slash makes each path resolve from the
 * host root, ignoring any path in the base URL.
 */
package com.velbeno.channelx.api;

import com.velbeno.channelx.entity.MobileLoginResponse;
import com.velbeno.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IdApiService {

  @FormUrlEncoded
  @POST("/pass/suo/sms/code")
  Observable<ApiResponse<ActionResponse>> requestSmsCode(@Field("type") int type,
      @Field("countryCode") String countryCode, @Field("phone") String phone);

  @FormUrlEncoded
  @POST("/pass/suo/login/passToken")
  Observable<ApiResponse<MobileLoginResponse>> loginByPassToken(@Field("sid") String sid);

  /**
   * The path's trailing space is trimmed by OkHttp and not sent.
   */
  @FormUrlEncoded
  @POST("/pass/suo/login/mobileCode ")
  Observable<ApiResponse<MobileLoginResponse>> loginByMobileCode(
      @Field("countryCode") String countryCode,
      @Field("phone") String phone, @Field("sid") String sid, @Field("smsCode") String smsCode);

}
