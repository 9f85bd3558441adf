/*
 * Success handler for channel deletion. It reloads the list through loadChannels, which also takes
 * over the loading state.
 */
package com.velbeno.channelx.video.detail.channel;

final class ReloadChannelsConsumer implements io.reactivex.functions.Consumer {

  private final CollectToChannelDialogFragment fragment;

  ReloadChannelsConsumer(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object o) {
    fragment.loadChannels();
  }
}
