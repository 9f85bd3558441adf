/*
 * Pages a channel list from the API's user like-channel endpoint for the account manager's current
 * user id. Each page carries the previous response's cursor.
 */
package com.velbeno.channelx.user;

import com.kwai.net.page.PagedDataLoader;
import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelListResponse;

import io.reactivex.Observable;

public final class MyChannelListPager extends PagedDataLoader<ChannelListResponse, ChannelDataBundle> {
  @Override
  protected final boolean isAppendMode() {
    return false;
  }

  @Override
  protected final Observable<ChannelListResponse> loadPage() {
    // The user id is read on every page request, so it follows the account signed in at that
    // moment. The cursor is null on a refresh or first load.
    return ApiClients.getApiService()
        .getUserLikeChannelList(false, !isRefresh() ? lastResponse != null ? ((ChannelListResponse) lastResponse).pcursor : null : null, AccountManager.getInstance().getUserId()).map(new ItemsExtractor<>());
  }
}
