/*
 * Shared singleton that shows the user center's update success toast for each value it receives;
 * used as a doOnNext side effect in the channel rename chain.
 */
package com.velbeno.channelx.user;

import io.reactivex.functions.Consumer;

final class NoopConsumer implements Consumer {
  static final Consumer NOOP = new NoopConsumer();

  @Override
  public final void accept(Object o) {
    UserCenterActivity.showUpdateSuccessToast();
  }

  private NoopConsumer() {
  }
}
