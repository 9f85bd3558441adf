/*
 * Declares the Retrofit endpoints of the main API host, which ApiClients turns into a proxy
 * through ApiClientFactory. Every method returns an Observable, so each request passes through the
 * wrapping call adapter and ApiRetrofitConfig's handlers, and nothing is sent until it is
 * subscribed. Paths begin with a slash, so they resolve against the host root. Paged lists take a
 * pcursor string. Device and login data are not parameters here; they travel in the Cookie header
 * from ApiRequestParams.
 */
package com.velbeno.channelx.api;

import com.velbeno.channelx.entity.ChannelListResponse;
import com.velbeno.channelx.entity.CommentResponse;
import com.velbeno.channelx.entity.FileUploadResponse;
import com.velbeno.channelx.entity.UserInfoResponse;
import com.velbeno.channelx.entity.VideoListResponse;
import com.velbeno.channelx.entity.VisitorIdResponse;
import com.velbeno.retrofit.model.ActionResponse;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {

  @GET("/rest/n/suo/channel/getUserInfo")
  Observable<ApiResponse<UserInfoResponse>> getUserInfo();

  /**
   * encoded = true inserts the value without URL-encoding; a long's digits need none, so the
   * result matches plain encoding.
   */
  @GET("/rest/n/suo/channel/getHighlightChannelList")
  Observable<ApiResponse<ChannelListResponse>> getHighlightChannelList(
      @Query(value = "visitorId", encoded = true) long visitorId);

  @GET("/rest/n/suo/channel/getChannelPhotosByAll")
  Observable<ApiResponse<VideoListResponse>> getChannelPhotosByAll(
      @Query("channelId") long channelId, @Query("photoLimit") int photoLimit,
      @Query("pcursor") String pcursor);

  @GET("/rest/n/suo/channel/getChannelPhotosByFilter")
  Observable<ApiResponse<VideoListResponse>> getChannelPhotosByFilter(
      @Query(value = "visitorId", encoded = true) long visitorId,
      @Query(value = "channelId", encoded = true) long channelId,
      @Query("photoLimit") int photoLimit);

  /**
   * photoIds is placed in the form body as given, so the caller must percent-encode any reserved
   * characters such as & or = itself.
   */
  @FormUrlEncoded
  @POST("/rest/n/suo/channel/addUserSeenPhoto")
  Observable<ApiResponse<ActionResponse>> addUserSeenPhoto(
      @Field(value = "visitorId", encoded = true) long id,
      @Field(value = "photos", encoded = true) String photoIds);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/getChannelByUserId")
  Observable<ApiResponse<ChannelListResponse>> getChannelByUserId(@Field("pcursor") String cursor);

  /**
   * Unlike the others, this returns CommentResponse directly, so ApiErrorHandler's resultCode
   * check, which only looks at ApiResponse items, does not apply.
   */
  @GET("/rest/n/suo/photo/comment/getRootComments")
  Observable<CommentResponse> getRootComments(@Query("photoId") String photoId,
                                              @Query("limit") int limit,
                                              @Query("pcursor") String cursor);

  /**
   * channelName goes in the form body, while channelId goes in the query string.
   */
  @FormUrlEncoded
  @POST("/rest/n/suo/channel/updateChannelName")
  Observable<ApiResponse<ActionResponse>> updateChannelName(
      @Field("channelName") String channelName,
      @Query("channelId") long channelId);

  @FormUrlEncoded
  @POST("/rest/n/suo/photo/addChannelPhotoComment")
  Observable<ApiResponse<ActionResponse>> addChannelPhotoComment(
      @Field("photoId") String photoId,
      @Field("commentContent") String commentContent);

  /**
   * Multipart request holding exactly the one part passed in; the caller builds its name, filename
   * and media type.
   */
  @Multipart
  @POST("/rest/k/file/mediaCloud/uploadImageToStorageKey")
  Observable<ApiResponse<FileUploadResponse>> uploadImage(@Part MultipartBody.Part body);

  /**
   * Retrofit writes filterSeen as true or false in the form body.
   */
  @FormUrlEncoded
  @POST("/rest/n/suo/channel/getUserLikeChannelList")
  Observable<ApiResponse<ChannelListResponse>> getUserLikeChannelList(
      @Field("filterSeen") boolean filterSeen,
      @Field("pcursor") String cursor, @Field("visitorId") long visitorId);

  /**
   * POST with no parameters, so the body is empty; the device id is sent in the did cookie built
   * by ApiRequestParams.
   */
  @POST("/rest/n/suo/channel/getVisitorIdByDeviceId")
  Observable<ApiResponse<VisitorIdResponse>> getVisitorIdByDeviceId();

  @GET("/rest/n/suo/channel/getChannels")
  Observable<ApiResponse<ChannelListResponse>> getChannels(
      @Query(value = "visitorId", encoded = true) long visitorId);

  /**
   * photos is sent as one form field, not a repeated one, so the caller must join several ids into
   * it.
   */
  @FormUrlEncoded
  @POST("/rest/n/suo/channel/addPhotoToChannel")
  Observable<ApiResponse<ActionResponse>> addPhotoToChannel(@Field("channelId") long channelId,
                                                            @Field("photos") String photos);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/addChannel")
  Observable<ApiResponse<ActionResponse>> addChannel(@Field("channelName") String channelName);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/updateUserInfo")
  Observable<ApiResponse<ActionResponse>> updateUserInfo(@Field("nickname") String userName,
                                                         @Field("avatarUrl") String avatarUrl);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/addChannelLike")
  Observable<ApiResponse<ActionResponse>> addChannelLike(@Field("channelId") long channelId);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/deletePhotoFromChannel")
  Observable<ApiResponse<ActionResponse>> deletePhotoFromChannel(
      @Field("channelId") long channelId,
      @Field("photos") String photos);

  @FormUrlEncoded
  @POST("/rest/n/suo/photo/addChannelPhotoLike")
  Observable<ApiResponse<ActionResponse>> addChannelPhotoLike(@Field("photoId") String photoId);

  @FormUrlEncoded
  @POST("/rest/n/suo/photo/addChannelPhotoShare")
  Observable<ApiResponse<ActionResponse>> addChannelPhotoShare(@Field("photoId") String photoId,
      @Field("shareTo") String shareTo);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/cancelChannelLike")
  Observable<ApiResponse<ActionResponse>> cancelChannelLike(@Field("channelId") long channelId);

  @FormUrlEncoded
  @POST("/rest/n/suo/photo/cancelChannelPhotoLike")
  Observable<ApiResponse<ActionResponse>> cancelChannelPhotoLike(@Field("photoId") String photoId);

  @FormUrlEncoded
  @POST("/rest/n/suo/channel/deleteChannel")
  Observable<ApiResponse<ActionResponse>> deleteChannel(@Field("channelId") long channelId);
}
