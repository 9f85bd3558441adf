/*
 * Holds one channel row of a list and fills it from a ChannelDataBundle: the channel name, the
 * photo count with a fixed suffix, and a cover taken from the channel's first video.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.VideoUrlResolver;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelNameViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.channelNameView)
    FastTextView channelNameView;
    @BindView(R.id.channelPhotoCountView)
    FastTextView channelPhotoCountView;
    @BindView(R.id.channelCoverView)
    JoyoDraweeView channelIcon;
    @BindView(R.id.moreOptionsView)
    View moreOptionsView;


    /**
     * Binds the annotated fields right away, so they are usable as soon as the holder exists.
     */
    public ChannelNameViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public final void bindChannelData(ChannelDataBundle channelDataBundle) {
        channelNameView.setText(channelDataBundle.getChannelInfo().getChannelName());
        // The count is concatenated directly, e.g. 12 becomes "12 视频", with no plural or
        // locale-dependent format.
        channelPhotoCountView.setText(channelDataBundle.getChannelInfo().getChannelPhotoCount() + " 视频");
        // With a null or empty video list the cover is cleared, so a recycled row shows no
        // previous row's image.
        if (channelDataBundle.getVideos() != null && !channelDataBundle.getVideos().isEmpty()) {
            // Only the first video is used; VideoUrlResolver turns it into the cover URL.
            VideoInfo firstVideo = channelDataBundle.getVideos().get(0);
            String coverUrl = VideoUrlResolver.resolveCoverUrl(firstVideo);
            channelIcon.setImageURI(coverUrl);
        } else {
            channelIcon.setImageURI((String) null);
        }
    }
}//ChannelNameViewHolder
