package com.velbeno.channelx.video.detail.channel;

/**
 * Reloads the list after a channel is created or renamed, so the list shows it.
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
