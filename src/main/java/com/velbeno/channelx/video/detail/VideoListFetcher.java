package com.velbeno.channelx.video.detail;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.entity.VideoListResponse;
import com.velbeno.channelx.video.detail.contract.VideoDetailContract.VideoListSource;

/**
 * 视频列表数据来源
 */
public final class VideoListFetcher implements VideoListSource {
    /**
     * Requests a page of four videos for the current user, starting at offset, and unwraps the
     * list with an ItemsExtractor.
     */
    @Override
    public final io.reactivex.Observable<VideoListResponse> loadVideoList(long offset) {
        return ApiClients.getApiService()
                .getChannelPhotosByFilter(AccountManager.getInstance().getUserId(), offset, 4)
                .map(new ItemsExtractor<>());
    }
}
