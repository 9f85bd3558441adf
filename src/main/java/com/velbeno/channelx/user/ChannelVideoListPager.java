/*
 * Pages through all videos of one channel, fifty per request, continuing from the cursor of the
 * previous response.
 */
package com.velbeno.channelx.user;

import com.kwai.net.page.PagedDataLoader;
import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.entity.VideoListResponse;

import io.reactivex.Observable;

public final class ChannelVideoListPager extends PagedDataLoader<VideoListResponse, VideoInfo> {
  /**
   * The channel whose videos are requested, fixed at construction.
   */
  long channelId;

  public ChannelVideoListPager(long channelId) {
    this.channelId = channelId;
  }

  @Override
  protected final Observable<VideoListResponse> loadPage() {
    // A refresh, or a load with no previous response, passes a null cursor and starts from the
    // first page.
    return ApiClients.getApiService()
        .getChannelPhotosByAll(this.channelId, 50, !isRefresh() ? lastResponse != null ? ((VideoListResponse) lastResponse).pcursor : null : null).map(new ItemsExtractor<>());
  }

  @Override
  protected final boolean isAppendMode() {
    return false;
  }
}
