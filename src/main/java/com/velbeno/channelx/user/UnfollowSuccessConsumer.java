/*
 * After an unfollow succeeds, refreshes the page list of the first tab (index 0), then shows the
 * unfollow success toast.
 */
package com.velbeno.channelx.user;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;

import io.reactivex.functions.Consumer;

final class UnfollowSuccessConsumer implements Consumer {
  private final UserCenterActivity activity;

  UnfollowSuccessConsumer(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    this.activity.tabController.tabs.get(0).pageList.refresh();
    ToastUtils.showResource(R.string.toast_unfollow_channel_success);
  }
}
