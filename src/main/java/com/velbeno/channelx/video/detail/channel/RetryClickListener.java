/*
 * Click handler for the retry action shown after a failed channel load; it runs loadChannels again
 * from the start.
 */
package com.velbeno.channelx.video.detail.channel;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

  private final CollectToChannelDialogFragment fragment;

  RetryClickListener(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(View v) {
    fragment.loadChannels();
  }
}
