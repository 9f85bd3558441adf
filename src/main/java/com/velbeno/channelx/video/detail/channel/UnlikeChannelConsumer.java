/*
 * Success handler for unliking a channel. It shows a toast, marks the ChannelInfo it holds as not
 * liked and lowers its like count by one. It then rebinds ChannelDetailDialogFragment to show the
 * change.
 */
package com.velbeno.channelx.video.detail.channel;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.ChannelInfo;

final class UnlikeChannelConsumer implements io.reactivex.functions.Consumer {

  private final ChannelDetailDialogFragment fragment;

  private final ChannelInfo channelInfo;

  UnlikeChannelConsumer(ChannelDetailDialogFragment fragment, ChannelInfo channelInfo) {
    this.fragment = fragment;
    this.channelInfo = channelInfo;
  }

  @Override public final void accept(Object o) {
    ToastUtils.showResource(R.string.toast_option_success);
    channelInfo.currentLikeStatus = false;
    channelInfo.setChannelLikeCount(channelInfo.getChannelLikeCount() - 1);
    fragment.bindChannelInfo(channelInfo);
  }
}
