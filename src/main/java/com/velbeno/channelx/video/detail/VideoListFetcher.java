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
     * Requests up to four videos of the channel that the current user has not seen, and unwraps
     * the list with an ItemsExtractor.
     */
    @Override
    public final io.reactivex.Observable<VideoListResponse> loadVideoList(long channelId) {
        return ApiClients.getApiService()
                .getChannelPhotosByFilter(AccountManager.getInstance().getUserId(), channelId, 4)
                .map(new ItemsExtractor<>());
    }
}
