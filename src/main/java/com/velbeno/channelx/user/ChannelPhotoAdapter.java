/*
 * Binds a channel's videos into a grid of fixed-ratio cells and tracks which videos are selected
 * while edit mode is on. Each cell's checkbox writes into selectedVideos through
 * PhotoCheckedChangeListener, which then forwards to checkedChangeListener so the screen can
 * update its delete controls. Clicking a cell toggles its checkbox. Clearing the adapter or
 * switching edit mode empties the selection.
 */
package com.velbeno.channelx.user;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.velbeno.channelx.R;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.channelx.video.detail.VideoUrlResolver;
import com.velbeno.channelx.widget.RoundedOutlineProvider;

import java.util.ArrayList;
import java.util.List;

import sg.velbeno.adapter.BaseRecyclerAdapter;
import sg.velbeno.util.CommonUtils;

public final class ChannelPhotoAdapter extends BaseRecyclerAdapter<VideoInfo, EditableChannelPhotoViewHolder> {
  boolean editMode;
  CompoundButton.OnCheckedChangeListener checkedChangeListener;
  /**
   * Selected videos in the order they were checked. The delete flow reads it for the ids, and the
   * selection listener reads it for the count.
   */
  List<VideoInfo> selectedVideos = new ArrayList<>();

  @Override
  public final BaseRecyclerAdapter<VideoInfo, EditableChannelPhotoViewHolder> clear() {
    // The selection is dropped together with the items, so no video from a previous load stays
    // selected.
    this.selectedVideos.clear();
    return super.clear();
  }

  @Override
  public final EditableChannelPhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_channel_photo, parent, false);
    // Rounds the cell with a radius taken from resources and clips the content, cover included, to
    // that outline.
    view.setOutlineProvider(new RoundedOutlineProvider(view.getResources().getDimensionPixelSize(R.dimen.photo_grid_item_radius)));
    view.setClipToOutline(true);
    return new EditableChannelPhotoViewHolder(view);
  }

  @Override
  public final void onBindViewHolder(EditableChannelPhotoViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    VideoInfo video = holder.video = getItem(position);
    holder.photoCoverView.setImageURI(VideoUrlResolver.resolveCoverUrl(holder.video));
    holder.photoLikeCountView.setText(CommonUtils.formatCount(holder.video.getLikeCount()));
    // init checkBox
    if (this.editMode) {
      // Click and check listeners are attached only in edit mode. Outside it, the checkbox and the
      // cover overlay are hidden.
      holder.itemView.setOnClickListener(new PhotoItemClickListener(holder));
      holder.photoCheckBox.setOnCheckedChangeListener(new PhotoCheckedChangeListener(this, video));
    }
    // If a recycled checkbox was in a different state, setChecked fires the listener just attached
    // for this video. That listener removes before it adds, so the list stays consistent.
    holder.photoCheckBox.setChecked(selectedVideos.contains(video));
    // 0 and 8 are View.VISIBLE and View.GONE.
    holder.photoCheckBox.setVisibility(editMode ? 0 : 8);
    holder.photoCoverAlphaView.setVisibility(!editMode ? 8 : 0);
    // resize ItemView
    int spacing = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.grid_item_space);
    Display display = ((WindowManager) holder.itemView.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    display.getMetrics(metrics);
    // Three columns share the screen width minus four spacings (spacing << 2). For example, 1080
    // px with 10 px spacing gives (1080 - 40) / 3 = 346 px.
    int width = (int) ((metrics.widthPixels - (spacing << 2)) / 3.0f);
    // The shift makes the height width * 16 / 9, a portrait 9:16 cell: 346 * 16 / 9 = 615 px.
    holder.itemView.getLayoutParams().height = (width << 4) / 9;
  }

  /**
   * Does not notify the adapter; the grid only shows the new mode after a rebind.
   */
  public final void setEditMode(boolean editMode) {
    this.editMode = editMode;
    this.selectedVideos.clear();
  }

  final static void toggleCheckBox(EditableChannelPhotoViewHolder holder) {
    // performClick toggles the box and fires its change listener, so a cell click updates the
    // selection exactly like a direct tap.
    holder.photoCheckBox.performClick();
  }
}
