/*
 * Reloads the user center's user info whenever the observed stream emits. The value is ignored.
 */
package com.velbeno.channelx.user;

import io.reactivex.functions.Consumer;

final class UserCenterRefreshConsumer implements Consumer {
  private final UserCenterActivity activity;

  UserCenterRefreshConsumer(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    this.activity.loadUserInfo();
  }
}
