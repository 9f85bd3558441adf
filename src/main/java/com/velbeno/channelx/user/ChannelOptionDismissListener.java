/*
 * Acts on the choice made in a channel's option dialog once it closes with result code -1. The
 * index in the dialog data picks the action. Index 0 opens a text edit dialog prefilled with the
 * channel's current name, wired to ChannelNameUpdateDismissListener. Index 1 deletes the channel
 * and reloads the channel tab through ChannelDeleteSuccessConsumer.
 */
package com.velbeno.channelx.user;

import android.content.DialogInterface;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.entity.ChannelDataBundle;

import io.reactivex.functions.Consumer;

final class ChannelOptionDismissListener implements DialogInterface.OnDismissListener {
  private final android.support.v4.app.FragmentArgs dialogArgs;
  private final ChannelDataBundle bundle;
  private final UserCenterActivity activity;

  ChannelOptionDismissListener(UserCenterActivity activity, android.support.v4.app.FragmentArgs dialogArgs, ChannelDataBundle bundle) {
    this.activity = activity;
    this.dialogArgs = dialogArgs;
    this.bundle = bundle;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    if (dialogArgs.getInt("outputResultCode") == -1) {
      // The data is cast to Integer, so it must hold an Integer; any index other than 0 or 1 falls
      // through and does nothing.
      if (((Integer) dialogArgs.getData()).intValue() == 0) {
        SimpleTextEditDialogFragment dialog = new SimpleTextEditDialogFragment();
        dialog.getArgs().put("title", activity.getString(R.string.input_channel_name));
        dialog.getArgs().put("text", bundle.getChannelInfo().getChannelName());
        dialog.setOnDismissListener(new ChannelNameUpdateDismissListener(activity, dialog, bundle));
        dialog.show(activity.getSupportFragmentManager(), "input");
      } else if (((Integer) dialogArgs.getData()).intValue() == 1) {
        // Loading is shown while the delete runs. On error the tips are hidden and ErrorConsumer
        // reports the failure.
        activity.myChannelsContainer.showLoading();
        ApiClients.getApiService().deleteChannel(bundle.getChannelInfo().getChannelId()).map(new ItemsExtractor<>()).subscribe(new ChannelDeleteSuccessConsumer(activity), new Consumer<Throwable>() {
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
