package com.velbeno.channelx.video.detail.channel;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.channelx.R;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.app.SimpleTextEditDialogFragment;
import com.velbeno.channelx.entity.ChannelDataBundle;
import com.kwai.net.model.ResponseDataExtractor;

import java.io.Serializable;

import sg.velbeno.adapter.OnItemClickListener;

/**
 * Handles a row tap: row 0 opens a name prompt for a new channel; any other row adds the photo to
 * that channel.
 */
final class ChannelMenuClickListener implements OnItemClickListener {

  private final CollectToChannelDialogFragment fragment;

  ChannelMenuClickListener(CollectToChannelDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onItemClick(View v, int position, RecyclerView.ViewHolder viewHolder) {
    CollectToChannelDialogFragment target = fragment;
    if (position == 0) {
      SimpleTextEditDialogFragment dialogFragment = new SimpleTextEditDialogFragment();
      // The cast to Serializable picks the Serializable overload of the argument setter.
      dialogFragment.getArgs().put("title", (Serializable) target.getString(R.string.input_channel_name));
      ChannelNameEditDismissListener dismissListener =
          new ChannelNameEditDismissListener(target, dialogFragment);
      dialogFragment.setOnDismissListener(dismissListener);
      dialogFragment.show(target.getFragmentManager(), "inputDialog");
    } else {
      ChannelDataBundle dataBundle = target.channelAdapter.getChannelAt(position);
      target.dialogDataContainer.showLoading();
      // "photoId" falls back to null when the fragment was opened without one, and that null is
      // passed to the API unchanged.
      ApiClients.getApiService().addPhotoToChannel(dataBundle.getChannelInfo().getChannelId(),
          target.fragmentHelper.<String>get("photoId", null))
          .map(new ResponseDataExtractor<>())
          .doOnTerminate(new RefreshCompleteAction(target))
          .subscribe(new AddPhotoConsumer(target, dataBundle), new ErrorConsumer());
    }
  }
}
