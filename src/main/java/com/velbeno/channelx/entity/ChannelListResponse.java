package com.velbeno.channelx.entity;

import com.kwai.net.model.PageData;
import com.kwai.net.util.PageTextUtils;

import java.util.List;

/**
 * A page of channels; pcursor asks for the next page, "no_more" ends paging.
 */
public class ChannelListResponse implements PageData<ChannelDataBundle> {
    public List<ChannelDataBundle> channels;
    public String pcursor;

    @Override
    public boolean hasMore() {
        return PageTextUtils.isValid(pcursor);
    }

    @Override
    public List<ChannelDataBundle> getItems() {
        return channels;
    }
}
