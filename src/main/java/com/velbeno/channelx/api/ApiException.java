/*
 * IOException that carries a failed ApiResponse, with resultCode as its error code and the
 * response message as getMessage(); the response is transient, so serialization drops it.
 */
package com.velbeno.channelx.api;

import com.velbeno.retrofit.model.ApiResponse;

import java.io.IOException;

public class ApiException extends IOException {

  public final transient ApiResponse<?> mResponse;
  public final int mErrorCode;
  public final String mErrorMessage;

  public ApiException(ApiResponse<?> response) {
    this.mResponse = response;
    this.mErrorCode = response.resultCode;
    this.mErrorMessage = response.message;
  }

  @Override
  public String getMessage() {
    return mErrorMessage;
  }

  public int getErrorCode() {
    return mErrorCode;
  }
}
