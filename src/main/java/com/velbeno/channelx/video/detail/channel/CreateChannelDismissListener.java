/*
 * Handles the closing of the rename dialog opened from the edit entry of the option menu. With
 * result code -1 it reads the entered name and the id of the channel it was built with, and
 * rejects an empty name with a toast. Otherwise it sends the rename; UpdateSuccessConsumer shows a
 * success toast before ReloadChannelsAfterEditConsumer reloads the list.
 */
package com.velbeno.channelx.video.detail.channel;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.ChannelDataBundle;

final class CreateChannelDismissListener implements DialogInterface.OnDismissListener {

  private final CollectToChannelDialogFragment fragment;

  private final SimpleTextEditDialogFragment editFragment;

  private final ChannelDataBundle channelData;

  CreateChannelDismissListener(CollectToChannelDialogFragment fragment,
      SimpleTextEditDialogFragment editFragment,
      ChannelDataBundle channelData) {
    this.fragment = fragment;
    this.editFragment = editFragment;
    this.channelData = channelData;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (editFragment.getArgs().getInt("outputResultCode") == -1) {
      String channelName = (String) editFragment.getArgs().get("outputResultData", "");
      // The id is read before the emptiness check, so channelData and its channel info must be
      // present even when the name turns out to be empty.
      long channelId = channelData.getChannelInfo().getChannelId();
      if (TextUtils.isEmpty(channelName)) {
        ToastUtils.showResource(R.string.channel_name_empty_msg);
        return;
      }
      // The argument order is name first, then id. No loading state is shown here; on success the
      // list is reloaded so that the row shows the new name.
      ApiClients.getApiService().updateChannelName(channelName, channelId)
          .map(new ItemsExtractor<>())
          .doOnNext(UpdateSuccessConsumer.updateSuccessConsumer)
          .subscribe(new ReloadChannelsAfterEditConsumer(fragment), new ErrorConsumer() {
            // Both overrides only pass the throwable to the base handleError, since this flow has
            // no loading state to clear.
            @Override
            public final void accept(Throwable throwable) {
              super.handleError(throwable);
            }

            @Override
            public final void handleError(Throwable throwable) {
              super.handleError(throwable);
            }
          });
    }
  }
}
