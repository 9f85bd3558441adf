package com.velbeno.channelx.entity;

import com.kwai.net.model.PageData;
import com.kwai.net.util.PageTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of videos; pcursor asks for the next page, "no_more" ends paging.
 */
public class VideoListResponse implements PageData<VideoInfo> {
    public List<VideoInfo> photos = new ArrayList<>();
    public String pcursor;

    @Override
    public boolean hasMore() {
        return PageTextUtils.isValid(pcursor);
    }

    @Override
    public List<VideoInfo> getItems() {
        return photos;
    }
}
