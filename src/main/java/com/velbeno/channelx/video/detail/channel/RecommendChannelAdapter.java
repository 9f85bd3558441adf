/*
 * Shows recommended channels in a RecyclerView, one preview row per ChannelDataBundle held by the
 * base adapter. Every view type inflates the same channel preview layout into a
 * ChannelPreviewViewHolder. Binding fills in the name, the photo count text and a cover taken from
 * the bundle's first video. Item ids come from each bundle's hashCode, so stable ids are switched
 * on when the adapter is built.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.ChannelInfo;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.VideoUrlResolver;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.util.Logger;

import java.util.List;

/**
 * Channel adapter.
 */
public final class RecommendChannelAdapter extends BaseRecyclerAdapter<ChannelDataBundle, RecyclerView.ViewHolder> {

    public RecommendChannelAdapter() {
        // This must run before the adapter gets observers, because RecyclerView refuses to change
        // the flag once it is attached; calling it in the constructor meets that.
        setHasStableIds(true);
    }

    @Override
    public final long getItemId(int position) {
        ChannelDataBundle channelDataBundle = getItem(position);
        // A null slot yields id 0.
        return channelDataBundle == null ? 0 : channelDataBundle.hashCode();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.log(TAG, "onCreateViewHolder create:" + viewType);
        // attachToRoot is false because RecyclerView adds the row itself, and parent only supplies
        // layout params; viewType is only logged.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_channel_preview, parent, false);
        return new ChannelPreviewViewHolder(view);
    }

    /**
     * Binds the name and the photo count. The cover comes from the first video; with an empty list
     * it is cleared, so a reused holder shows no other channel's image.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Logger.log(TAG, "Channel onBindViewHolder:" + position);
        ChannelDataBundle channelVideoSet = getItem(position);
        if (holder instanceof ChannelPreviewViewHolder) {
            ChannelPreviewViewHolder viewHolder = (ChannelPreviewViewHolder) holder;
            ChannelInfo channelInfo = channelVideoSet.getChannelInfo();
            viewHolder.channelNameView.setText(channelInfo.getChannelName());
            // The count is formatted into a string resource template through the row's own
            // resources.
            viewHolder.channelPhotoCountView.setText(viewHolder.itemView.getResources().getString(R.string.channel_photo_count_template, channelInfo.getChannelPhotoCount()));
            List<VideoInfo> videoInfos = channelVideoSet.getVideos();
            if (videoInfos.size() > 0) {
                String coverUrl = VideoUrlResolver.resolveCoverUrl(videoInfos.get(0));
                viewHolder.channelCoverView.setImageURI(coverUrl);
            } else {
                viewHolder.channelCoverView.setImageURI((String) null);
            }
        }
    }

}
