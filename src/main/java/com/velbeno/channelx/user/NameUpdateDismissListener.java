/*
 * Saves a user name entered in the text edit dialog once it closes with result code -1. concatMap
 * chains the account's user-info refresh after the update response. RefreshAfterOptionConsumer
 * then toasts and reloads the screen. An error from either step goes to ErrorConsumer.
 */
package com.velbeno.channelx.user;

import android.content.DialogInterface;

import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.rx.RxFunctions;

final class NameUpdateDismissListener implements DialogInterface.OnDismissListener {
  private final SimpleTextEditDialogFragment dialog;
  private final UserCenterActivity activity;

  NameUpdateDismissListener(UserCenterActivity activity, SimpleTextEditDialogFragment dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    if (dialog.getArgs().getInt("outputResultCode") == -1) {
      // Unlike the channel flows, the name is sent without an empty check, and the second argument
      // is always an empty string.
      String name = dialog.getArgs().get("outputResultData", "");
      ApiClients.getApiService().updateUserInfo(name, "")
          .concatMap(RxFunctions.switchTo(AccountManager.getInstance().refreshUserInfo()))
          .subscribe(new RefreshAfterOptionConsumer(activity), new ErrorConsumer());
    }
  }
}
