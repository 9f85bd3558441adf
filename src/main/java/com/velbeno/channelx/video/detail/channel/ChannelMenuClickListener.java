/*
 * Handles taps on rows of the collect-to-channel list. Position 0, the create row, opens a
 * text-input dialog for a new channel name, and ChannelNameEditDismissListener handles its
 * dismissal. Any other position adds the photo whose id is in the fragment args to the tapped
 * channel. Loading shows until the request ends, and the dialog closes on success.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.kwai.net.model.ItemsExtractor;

import java.io.Serializable;

import sg.velbeno.adapter.OnItemClickListener;

final class ChannelMenuClickListener implements OnItemClickListener {

  private final CollectToChannelDialogFragment fragment;

  ChannelMenuClickListener(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
    if (position == 0) {
      SimpleTextEditDialogFragment dialogFragment = new SimpleTextEditDialogFragment();
      dialogFragment.getArgs().put("title", (Serializable) fragment.getString(R.string.input_channel_name));
      ChannelNameEditDismissListener dismissListener =
          new ChannelNameEditDismissListener(fragment, dialogFragment);
      dialogFragment.setOnDismissListener(dismissListener);
      dialogFragment.show(fragment.getFragmentManager(), "inputDialog");
    } else {
      // Positions here are adapter rows, so getChannelAt undoes the one-row shift caused by the
      // create entry.
      ChannelDataBundle dataBundle = fragment.channelAdapter.getChannelAt(position);
      fragment.dialogDataContainer.showLoading();
      ApiClients.getApiService().addPhotoToChannel(dataBundle.getChannelInfo().getChannelId(),
          fragment.args.<String>get("photoId", null))
          .map(new ItemsExtractor<>())
          .doOnTerminate(new RefreshCompleteAction(fragment))
          .subscribe(new AddPhotoConsumer(fragment, dataBundle), new ErrorConsumer());
    }
  }
}
