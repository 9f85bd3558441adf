package com.velbeno.channelx.user;

import io.reactivex.functions.Consumer;

/**
 * Reloads the second tab, for example after a channel is created or renamed.
 */
final class ChannelRefreshConsumer implements Consumer {
  private final UserCenterActivity activity;

  ChannelRefreshConsumer(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    this.activity.tabController.tabs.get(1).pageList.refresh();
  }
}
