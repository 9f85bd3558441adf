/*
 * Stateless consumer, kept as one static instance, that shows the rename-success toast.
 * CreateChannelDismissListener runs it in doOnNext before the reload.
 */
package com.velbeno.channelx.video.detail.channel;

final class UpdateSuccessConsumer implements io.reactivex.functions.Consumer {

  private UpdateSuccessConsumer() {
  }

  static final io.reactivex.functions.Consumer updateSuccessConsumer = new UpdateSuccessConsumer();

  @Override public final void accept(Object o) {
    CollectToChannelDialogFragment.showUpdateSuccessToast();
  }
}
