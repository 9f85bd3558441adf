package com.velbeno.channelx.video.detail.channel;

/**
 * Clears the loading state once the add-photo request completes or fails.
 */
final class RefreshCompleteAction implements io.reactivex.functions.Action {

  private final CollectToChannelDialogFragment fragment;

  RefreshCompleteAction(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void run() {
    fragment.dialogDataContainer.hideLoading();
  }
}
