/*
 * Rx error consumer that reports only HTTP 401 responses to ErrorReporter; other status codes and
 * other throwables, including ApiException, pass through untouched.
 */
package com.velbeno.channelx.api;

import com.velbeno.channelx.app.ErrorReporter;

import io.reactivex.functions.Consumer;

import retrofit2.HttpException;

public final class UnauthorizedHandler implements Consumer<Object> {

  @Override
  public final void accept(Object ex) {
    if (ex instanceof HttpException) {
      HttpException httpException = (HttpException) ex;
      if (httpException.code() == 401) {
        ErrorReporter.handleHttpException(httpException);
      }
    }
  }

}
