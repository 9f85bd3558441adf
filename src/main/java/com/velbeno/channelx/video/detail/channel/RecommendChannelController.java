/*
 * Loads the highlighted channel list for the signed-in user as a single request through the paged
 * loader base class. Both page checks return false for every input, and loadPage maps the response
 * through ItemsExtractor.
 */
package com.velbeno.channelx.video.detail.channel;

import com.kwai.net.model.ItemsExtractor;
import com.kwai.net.model.PageData;
import com.kwai.net.page.PagedDataLoader;
import com.velbeno.channelx.account.AccountManager;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.entity.ChannelListResponse;

/**
 * Recommend channel controller.
 */
public final class RecommendChannelController extends PagedDataLoader {
    @Override
    protected final boolean isPageFinished(PageData page) {
        return false;
    }

    @Override
    protected final boolean hasMorePages(Object obj) {
        return false;
    }

    @Override
    protected final io.reactivex.Observable<ChannelListResponse> loadPage() {
        // The user id is read again on each call.
        return ApiClients.getApiService().getHighlightChannelList(AccountManager.getInstance().getUserId()).map(new ItemsExtractor<>());
    }
}
