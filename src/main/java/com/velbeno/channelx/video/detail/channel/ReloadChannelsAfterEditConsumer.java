package com.velbeno.channelx.video.detail.channel;

/**
 * Reloads the list after a channel is created, so the new channel appears in it.
 */
final class ReloadChannelsAfterEditConsumer implements io.reactivex.functions.Consumer {

  private final CollectToChannelDialogFragment fragment;

  ReloadChannelsAfterEditConsumer(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object o) {
    fragment.loadChannels();
  }
}
