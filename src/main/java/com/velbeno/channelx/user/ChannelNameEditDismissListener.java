/*
 * When the channel-name input dialog closes with result code -1, this creates a channel with the
 * entered name and reloads the channel tab on success. An empty name shows a toast and sends no
 * request. A failed request hides the container's tips and hands the error to ErrorConsumer.
 */
package com.velbeno.channelx.user;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.app.ToastUtils;

import io.reactivex.functions.Consumer;

final class ChannelNameEditDismissListener implements DialogInterface.OnDismissListener {
  private final SimpleTextEditDialogFragment dialog;
  private final UserCenterActivity activity;

  ChannelNameEditDismissListener(UserCenterActivity activity, SimpleTextEditDialogFragment dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // -1 is Android's RESULT_OK value; any other code, such as a cancelled dialog, does nothing.
    if (dialog.getArgs().getInt("outputResultCode") == -1) {
      String channelName = dialog.getArgs().get("outputResultData", "");
      if (TextUtils.isEmpty(channelName)) {
        ToastUtils.showResource(R.string.channel_name_empty_msg);
      } else {
        // Loading is shown before the request, and the error path hides it again so the spinner is
        // not left on screen.
        activity.myChannelsContainer.showLoading();
        ApiClients.getApiService().addChannel(channelName).map(new ItemsExtractor<>()).subscribe(new ChannelRefreshConsumer(activity), new Consumer<Throwable>() {
          @Override
          public final void accept(Throwable error) throws Exception {
            activity.myChannelsContainer.hideTips();
            new ErrorConsumer().accept(error);
          }
        });
      }
    }
  }
}
