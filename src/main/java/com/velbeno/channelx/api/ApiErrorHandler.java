/*
 * Checks each item an API Observable emits (ApiRetrofitConfig installs it with doOnNext). Any
 * ApiResponse whose resultCode is not 1 becomes an ApiException, which Rx delivers to the
 * subscriber as an error. Before throwing, it reacts to two codes: -401 starts a token refresh for
 * a logged-in account, and 100110000 shows the login dialog. Items that are not ApiResponse pass
 * unchanged.
 */
package com.velbeno.channelx.api;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.account.LoginDialogFragment;
import com.velbeno.channelx.init.module.ActivityStack;
import com.velbeno.channelx.rx.EmptyConsumer;
import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Consumer;

public final class ApiErrorHandler implements Consumer<Object> {

  @Override
  public final void accept(Object obj) throws ApiException {
    if (obj instanceof ApiResponse) {
      ApiResponse<?> response = (ApiResponse<?>) obj;
      switch (response.resultCode) {
        case -401:
          if (AccountManager.getInstance().hasLogin()) {
            // Fire-and-forget: the result is dropped and errors are only printed, so the current
            // request still fails below.
            AccountManager.getInstance().refreshToken()
                .subscribe(EmptyConsumer.INSTANCE, Throwable::printStackTrace);
          }
          break;
        case 100110000: {
          // Show the login dialog on top of the most recent activity.
          ActivityStack activityStack = Application.getInstance().activityStack;
          Activity activity;
          if (activityStack.isEmpty()) {
            activity = null;
          } else {
            activity = activityStack.activities.get(activityStack.activities.size() - 1);
          }
          if (activity != null && activity instanceof FragmentActivity) {
            FragmentManager fragmentManager =
                ((FragmentActivity) activity).getSupportFragmentManager();
            // The tag check keeps repeated failures from stacking several login dialogs.
            if (fragmentManager.findFragmentByTag("login-dialog") == null) {
              new LoginDialogFragment().show(fragmentManager, "login-dialog");
            }
          }
          break;
        }
        default:
          break;
      }
      if (response.resultCode != 1) {
        throw new ApiException(response);
      }
    }
  }

}
