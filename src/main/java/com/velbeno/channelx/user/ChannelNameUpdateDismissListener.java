/*
 * Renames an existing channel after the text edit dialog it listens to closes with result code -1.
 * The new name comes from the dialog's output data, and the channel id comes from the bundle given
 * at construction. An empty name shows a toast and sends nothing. Unlike the create flow, no
 * loading state is shown before the request.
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
import com.velbeno.channelx.entity.ChannelDataBundle;

import io.reactivex.functions.Consumer;

final class ChannelNameUpdateDismissListener implements DialogInterface.OnDismissListener {
  /**
   * The channel being renamed, passed on by the option dialog that opened this edit.
   */
  private final ChannelDataBundle bundle;
  private final SimpleTextEditDialogFragment dialog;
  private final UserCenterActivity activity;

  ChannelNameUpdateDismissListener(UserCenterActivity activity, SimpleTextEditDialogFragment dialog, ChannelDataBundle bundle) {
    this.activity = activity;
    this.dialog = dialog;
    this.bundle = bundle;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    // Other result codes leave the channel unchanged.
    if (dialog.getArgs().getInt("outputResultCode") == -1) {
      String channelName = dialog.getArgs().get("outputResultData", "");
      // The id is read before the empty-name check, so the bundle must hold channel info even when
      // the name turns out empty.
      long channelId = bundle.getChannelInfo().getChannelId();
      if (TextUtils.isEmpty(channelName)) {
        ToastUtils.showResource(R.string.channel_name_empty_msg);
      } else {
        // On success a toast is shown and the list is reloaded, so the row shows the new name. On
        // error the container tips are hidden and the error is reported.
        ApiClients.getApiService().updateChannelName(channelName, channelId).map(new ItemsExtractor<>()).doOnNext(NoopConsumer.NOOP).subscribe(new ChannelRefreshConsumer(activity), new Consumer<Throwable>() {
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
