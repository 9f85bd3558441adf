/*
 * After a request succeeds, shows a success toast and reloads the user center's user info; the
 * name update flow ends here.
 */
package com.velbeno.channelx.user;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;

import io.reactivex.functions.Consumer;

final class RefreshAfterOptionConsumer implements Consumer {
  private final UserCenterActivity activity;

  RefreshAfterOptionConsumer(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void accept(Object o) {
    ToastUtils.showResource(R.string.toast_option_success);
    activity.loadUserInfo();
  }
}
