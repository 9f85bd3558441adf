/*
 * Handles one page of videos loaded for a FeedsGroupPresenter, merging it into the presenter's
 * adapter while keeping one empty placeholder video at the end of the list. New videos are first
 * filtered against the adapter's items, then the old placeholder is replaced by the new videos
 * followed by a fresh placeholder. An empty page with cursor "no_more" removes the placeholder
 * and, while the presenter is attached, shows a toast. Nothing happens while the presenter has no
 * view.
 */
package com.velbeno.channelx.video.detail;

import com.velbeno.channelx.R;
import com.velbeno.channelx.app.ToastUtils;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.entity.VideoListResponse;
import io.reactivex.functions.Consumer;
import sg.velbeno.util.Logger;

import java.util.List;

final class FeedsLoadConsumer implements Consumer
{
    private final FeedsGroupPresenter presenter;

    FeedsLoadConsumer(FeedsGroupPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj)
    {
        VideoListResponse resp = (VideoListResponse) obj;
        Logger.log("FeedsGroupPresenter", "resp: " + resp.toString());
        if(presenter.view != null)
        {
            List<VideoInfo> videos = resp.photos;
            Logger.log("FeedsGroupPresenter", "addData before size=" + presenter.adapter.getItemCount());
            if (videos.size() > 0)
            {
                // skip videos the adapter already holds
                videos.removeAll(presenter.adapter.items);
                if (videos.size() > 0)
                {
                    // drop the trailing placeholder before appending
                    int originSize = presenter.adapter.getItemCount() - 1;
                    VideoInfo lastItem = presenter.adapter.getItem(originSize);
                    if (lastItem != null && ChannelDataHelper.isEmptyVideo(lastItem))
                    {
                        presenter.adapter.remove(lastItem);
                    }
                    // add data
                    presenter.adapter.addAll(videos);
                    // keep a placeholder at the end
                    presenter.adapter.add(ChannelDataHelper.createEmptyVideo());
                    // Position 4 in the example changed from placeholder to a real video, so it is
                    // reported as changed rather than inserted.
                    presenter.adapter.notifyItemChanged(originSize);
                    // Reports positions 5 to 7 in the example: two new videos plus the new
                    // placeholder, which together number videos.size().
                    presenter.adapter.notifyItemRangeInserted(originSize + 1, videos.size());
                }
            } else
            {
                // An empty page with any other cursor leaves the adapter as it is.
                if ("no_more".equals(resp.pcursor))
                {
                    if (presenter.adapter.getItemCount() > 0)
                    {
                        int originSize = presenter.adapter.getItemCount() - 1;
                        VideoInfo lastItem = presenter.adapter.getItem(originSize);
                        if (lastItem != null && ChannelDataHelper.isEmptyVideo(lastItem))
                        {
                            presenter.adapter.remove(lastItem);
                            // Only the single trailing placeholder is removed, so the list ends on
                            // its last real video.
                            presenter.adapter.notifyItemRangeRemoved(originSize, 1);
                        }
                    }
                    if(presenter.attached)
                        ToastUtils.showResource(R.string.toast_channel_exhaust);
                }
            }
            Logger.log("FeedsGroupPresenter", "addData after size=" + presenter.adapter.getItemCount());
            // Cleared after every response that reaches a view, whether or not any videos were
            // added.
            presenter.channelId = "";
        }
    }
}
