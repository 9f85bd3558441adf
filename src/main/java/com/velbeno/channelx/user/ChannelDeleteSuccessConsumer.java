/*
 * Once a channel delete succeeds, reloads the page list of the tab at index 1 in the user center's
 * tab controller. The emitted value is ignored.
 */
package com.velbeno.channelx.user;

import io.reactivex.functions.Consumer;

final class ChannelDeleteSuccessConsumer implements Consumer {
  private final UserCenterActivity activity;

  ChannelDeleteSuccessConsumer(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    this.activity.tabController.tabs.get(1).pageList.refresh();
  }
}
