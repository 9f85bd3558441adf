/*
 * Loads pages of channels from the API's by-user-id endpoint. Each request carries the cursor of
 * the previous response.
 */
package com.velbeno.channelx.user;

import com.kwai.net.page.PagedDataLoader;
import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;

import io.reactivex.Observable;

public final class ChannelListPager extends PagedDataLoader<ChannelListResponse, ChannelDataBundle> {
  @Override
  protected final boolean isAppendMode() {
    return false;
  }

  @Override
  protected final Observable<ChannelListResponse> loadPage() {
    // A refresh, or a first load with no response yet, sends a null cursor so paging starts over.
    // Otherwise the pcursor of the last response continues from where it stopped.
    return ApiClients.getApiService()
        .getChannelByUserId(!isRefresh() ? lastResponse != null ? ((ChannelListResponse) lastResponse).pcursor : null : null).map(new ItemsExtractor<>());
  }
}
