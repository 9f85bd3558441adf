package com.velbeno.channelx.video.detail.channel;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;

import java.util.List;

/**
 * Replaces the adapter contents with the fetched channels.
 */
final class ChannelListConsumer implements io.reactivex.functions.Consumer {

  private final CollectToChannelDialogFragment fragment;

  ChannelListConsumer(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object o) {
    CollectToChannelDialogFragment target = fragment;
    ChannelListResponse channelListResponse = (ChannelListResponse) o;
    // Skipped once the fragment is no longer added, which avoids updating views that are gone.
    if (target.isAdded()) {
      List<ChannelDataBundle> dataList = channelListResponse.channels;
      target.channelAdapter.clear();
      target.channelAdapter.addAll(dataList);
      // Notifies a full data change; the adapter contents must be replaced before this call.
      target.channelAdapter.notifyDataSetChanged();
      target.dialogDataContainer.hideLoading();
    }
  }
}
