/*
 * Success handler for the request in CollectToChannelDialogFragment.loadChannels. It casts the
 * result to ChannelListResponse, replaces the adapter's contents with its channels, refreshes the
 * list and hides the loading state.
 */
package com.velbeno.channelx.video.detail.channel;

import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;

import java.util.List;

final class ChannelListConsumer implements io.reactivex.functions.Consumer {

  private final CollectToChannelDialogFragment fragment;

  ChannelListConsumer(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void accept(Object o) {
    ChannelListResponse channelListResponse = (ChannelListResponse) o;
    // Once the fragment is no longer added, the result is dropped and neither the adapter nor the
    // container is touched.
    if (fragment.isAdded()) {
      List<ChannelDataBundle> dataList = channelListResponse.channels;
      fragment.channelAdapter.clear();
      fragment.channelAdapter.addAll(dataList);
      fragment.channelAdapter.notifyDataSetChanged();
      fragment.dialogDataContainer.hideLoading();
    }
  }
}
