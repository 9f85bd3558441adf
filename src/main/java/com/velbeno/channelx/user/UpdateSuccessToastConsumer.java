package com.velbeno.channelx.user;

import io.reactivex.functions.Consumer;

/**
 * Shared success consumer that only shows the update toast.
 */
final class UpdateSuccessToastConsumer implements Consumer {
  static final Consumer INSTANCE = new UpdateSuccessToastConsumer();

  @Override
  public final void accept(Object o) {
    UserCenterActivity.showUpdateSuccessToast();
  }

  private UpdateSuccessToastConsumer() {
  }
}
