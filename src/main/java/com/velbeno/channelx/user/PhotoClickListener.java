package com.velbeno.channelx.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.channelx.video.detail.PhotoPreviewActivity;

import sg.velbeno.adapter.OnItemClickListener;

/**
 * Outside manage mode, a tap on a photo of the grid plays it in PhotoPreviewActivity (extra "photo").
 */
final class PhotoClickListener implements OnItemClickListener {
  private final ChannelDetailActivity activity;

  PhotoClickListener(ChannelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(View v, int position, RecyclerView.ViewHolder holder) {
    Intent intent = new Intent(activity, PhotoPreviewActivity.class);
    intent.putExtra("photo", activity.adapter.getItem(position));
    activity.startActivity(intent);
  }
}
