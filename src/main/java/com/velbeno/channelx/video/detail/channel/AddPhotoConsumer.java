/*
 * Success handler for the add-photo request that ChannelMenuClickListener subscribes. It stores a
 * -1 result with an empty payload in the dialog's args. It then shows a toast with the name of the
 * channel it was built with and closes the dialog.
 */
package com.velbeno.channelx.video.detail.channel;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.ChannelDataBundle;

final class AddPhotoConsumer implements io.reactivex.functions.Consumer {

  private final CollectToChannelDialogFragment fragment;

  private final ChannelDataBundle channelData;

  AddPhotoConsumer(CollectToChannelDialogFragment fragment,
      ChannelDataBundle channelData) {
    this.fragment = fragment;
    this.channelData = channelData;
  }

  @Override public final void accept(Object o) {
    fragment.args.setResult(-1 , "");
    ToastUtils.showResource(R.string.channel_add_photo_success, channelData.getChannelInfo().getChannelName());
    fragment.dismissAllowingStateLoss();
  }
}
