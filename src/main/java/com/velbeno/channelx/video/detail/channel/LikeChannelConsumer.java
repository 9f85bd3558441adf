/*
 * Success handler for liking a channel. It shows a toast, marks the ChannelInfo it was built with
 * as liked and raises its like count by one. It then rebinds ChannelDetailDialogFragment so the
 * screen shows the new state without a reload.
 */
package com.velbeno.channelx.video.detail.channel;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.ChannelInfo;

final class LikeChannelConsumer implements io.reactivex.functions.Consumer {

  private final ChannelDetailDialogFragment fragment;

  private final ChannelInfo channelInfo;

  LikeChannelConsumer(ChannelDetailDialogFragment fragment, ChannelInfo channelInfo) {
    this.fragment = fragment;
    this.channelInfo = channelInfo;
  }

  @Override public final void accept(Object o) {
    ToastUtils.showResource(R.string.toast_option_success);
    channelInfo.currentLikeStatus = true;
    channelInfo.setChannelLikeCount(channelInfo.getChannelLikeCount() + 1);
    fragment.bindChannelInfo(channelInfo);
  }
}
