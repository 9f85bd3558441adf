/*
 * Holds the name, photo count and cover views of one channel preview card, bound through
 * ButterKnife in the constructor; filling them with data is left to the code that uses the holder.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelPreviewViewHolder extends RecyclerView.ViewHolder {


    @BindView(R.id.channelNameView)
    FastTextView channelNameView;
    @BindView(R.id.channelPhotoCountView)
    FastTextView channelPhotoCountView;
    @BindView(R.id.channelCoverView)
    JoyoDraweeView channelCoverView;

    public ChannelPreviewViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
