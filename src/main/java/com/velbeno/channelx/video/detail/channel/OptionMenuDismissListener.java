/*
 * Acts on the option chosen in the channel menu once the menu closes, and only when the args hold
 * result code -1. Index 0 opens a text dialog pre-filled with the current channel name and passes
 * its dismissal to CreateChannelDismissListener. Index 1 deletes the channel, showing loading and
 * reloading the list on success. Any other index does nothing.
 */
package com.velbeno.channelx.video.detail.channel;

import android.content.DialogInterface;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.entity.ChannelDataBundle;

import java.io.Serializable;

final class OptionMenuDismissListener implements DialogInterface.OnDismissListener {

  private final CollectToChannelDialogFragment fragment;

  private final android.support.v4.app.FragmentArgs helper;

  private final ChannelDataBundle channelData;

  OptionMenuDismissListener(CollectToChannelDialogFragment fragment,
      android.support.v4.app.FragmentArgs helper,
      ChannelDataBundle channelData) {
    this.fragment = fragment;
    this.helper = helper;
    this.channelData = channelData;
  }

  @Override public final void onDismiss(DialogInterface dialog) {
    if (helper.getInt("outputResultCode") == -1) {
      // getData is cast to Integer, so the result must come from OptionItemClickListener, which
      // stores the row position.
      if (((Integer) helper.getData()).intValue() == 0) {
        SimpleTextEditDialogFragment dialogFragment = new SimpleTextEditDialogFragment();
        dialogFragment.getArgs().put("title", (Serializable) fragment.getString(R.string.input_channel_name));
        dialogFragment.getArgs().put("text", (Serializable) channelData.getChannelInfo().getChannelName());
        dialogFragment.setOnDismissListener(new CreateChannelDismissListener(fragment, dialogFragment,
            channelData));
        dialogFragment.show(fragment.getFragmentManager(), "inputDialog");
      } else if (((Integer) helper.getData()).intValue() == 1) {
        fragment.dialogDataContainer.showLoading();
        ApiClients.getApiService().deleteChannel(channelData.getChannelInfo().getChannelId())
            .map(new ItemsExtractor<>())
            .subscribe(new ReloadChannelsConsumer(fragment), new ErrorConsumer() {
              @Override
              public final void accept(Throwable throwable) {
                handleError(throwable);
              }

              @Override
              public final void handleError(Throwable throwable) {
                // On failure the loading state is hidden here, because no reload follows to
                // replace it.
                super.handleError(throwable);
                fragment.dialogDataContainer.hideLoading();
              }
            });
      }
    }
  }
}
