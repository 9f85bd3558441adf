/*
 * When the delete dialog is confirmed, removes the selected videos from the channel shown on the
 * detail screen. DeletePhotosSuccessConsumer then shows a toast and reloads the photo list.
 * Failures go to ErrorConsumer.
 */
package com.velbeno.channelx.user;

import com.kwai.net.model.ItemsExtractor;
import com.velbeno.channelx.api.ApiClients;
import com.velbeno.channelx.api.ErrorConsumer;
import com.velbeno.channelx.api.GsonHolder;
import com.velbeno.channelx.entity.VideoInfo;
import com.velbeno.gifshow.design.dialog.DesignAlertDialog;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

final class DeletePhotosConfirmListener implements DesignAlertDialog.ButtonClickListener {
  private final ChannelDetailActivity activity;

  DeletePhotosConfirmListener(ChannelDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DesignAlertDialog dialog) {
    List<VideoInfo> selectedVideos = activity.adapter.selectedVideos;
    // The selected videos are mapped to their ids and serialised as a JSON array; ids a and b
    // become ["a","b"]. blockingGet returns at once because the source is an in-memory list.
    String json = GsonHolder.GSON.toJson(Observable.fromIterable(selectedVideos)
        .map((Function<VideoInfo, String>) ChannelDetailActivity::getVideoId).toList().blockingGet());
    ApiClients.getApiService()
          .deletePhotoFromChannel(activity.dataBundle.getChannelInfo().getChannelId(), json)
          .map(new ItemsExtractor<>())
          .subscribe(new DeletePhotosSuccessConsumer(activity), new ErrorConsumer());
  }
}
