/*
 * Rx error consumer that hands every throwable to ErrorReporter with a Context; the public
 * constructor always uses the application instance, so no activity is held.
 */
package com.velbeno.channelx.api;

import android.content.Context;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.app.ErrorReporter;

import io.reactivex.functions.Consumer;

public class ErrorConsumer implements Consumer<Throwable> {

  private final Context context;

  public ErrorConsumer() {
    this(Application.getInstance());
  }

  private ErrorConsumer(Context context) {
    this.context = context;
  }

  @Override
  public void accept(Throwable throwable) {
    handleError(throwable);
  }

  public void handleError(Throwable throwable) {
    ErrorReporter.handleError(context, throwable);
  }
}
