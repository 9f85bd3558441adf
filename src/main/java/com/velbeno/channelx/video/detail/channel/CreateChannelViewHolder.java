/*
 * Holder for the create-channel row at position 0; it keeps only the inflated view and binds no
 * data.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class CreateChannelViewHolder extends RecyclerView.ViewHolder {

  public CreateChannelViewHolder(View itemView) {
    super(itemView);
  }
}
