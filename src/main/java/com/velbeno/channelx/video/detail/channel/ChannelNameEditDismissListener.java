/*
 * Reacts to the new-channel name dialog closing. When its args carry result code -1, the entered
 * name is read. An empty name only triggers a toast; otherwise the channel is created on the
 * server and the list is reloaded. A failure hides the loading state so the list can be used
 * again.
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

final class ChannelNameEditDismissListener implements DialogInterface.OnDismissListener {

  private final CollectToChannelDialogFragment fragment;

  private final SimpleTextEditDialogFragment editFragment;

  ChannelNameEditDismissListener(CollectToChannelDialogFragment fragment,
      SimpleTextEditDialogFragment editFragment) {
    this.fragment = fragment;
    this.editFragment = editFragment;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    if (editFragment.getArgs().getInt("outputResultCode") == -1) {
      // Defaults to an empty string when no data was stored, and the emptiness check below then
      // rejects it.
      String channelName = (String) editFragment.getArgs().get("outputResultData", "");
      if (TextUtils.isEmpty(channelName)) {
        ToastUtils.showResource(R.string.channel_name_empty_msg);
        return;
      }
      fragment.dialogDataContainer.showLoading();
      ApiClients.getApiService().addChannel(channelName)
          .map(new ItemsExtractor<>())
          .subscribe(new ReloadChannelsAfterEditConsumer(fragment), new ErrorConsumer() {
            // Errors are routed through handleError so that the loading state is cleared as well.
            @Override
            public final void accept(Throwable throwable) {
              handleError(throwable);
            }

            @Override
            public final void handleError(Throwable throwable) {
              super.handleError(throwable);
              fragment.dialogDataContainer.hideLoading();
            }
          });
    }
  }
}
