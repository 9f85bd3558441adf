package com.velbeno.channelx.video.detail;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.video.detail.contract.PlayerContract.PlayerDataSource;
import com.velbeno.retrofit.model.ActionResponse;

/**
 * 请求用户对视频的操作
 */
public final class VideoActionRequester implements PlayerDataSource {
    /**
     * Reports the given video as seen by the current user and unwraps the response with an
     * ItemsExtractor.
     */
    @Override
    public final io.reactivex.Observable<ActionResponse> reportSeen(String videoId) {
        return ApiClients.getApiService()
                .addUserSeenPhoto(AccountManager.getInstance().getUserId(), videoId)
                .map(new ItemsExtractor<>());
    }
}
