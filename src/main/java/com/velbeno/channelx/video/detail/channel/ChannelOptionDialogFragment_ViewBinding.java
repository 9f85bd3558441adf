/*
 * Assigns ChannelOptionDialogFragment's six view fields from the inflated sheet layout and
 * forwards clicks on the cancel view to cancelViewClick through a debounced listener. unbind()
 * reverses both steps and may be called only once.
 */
package com.velbeno.channelx.video.detail.channel;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelOptionDialogFragment_ViewBinding implements Unbinder {
  private ChannelOptionDialogFragment target;

  /**
   * The cancel view has no field in the fragment, so it is kept here only to let unbind() remove
   * its listener.
   */
  private View cancelView;

  public ChannelOptionDialogFragment_ViewBinding(final ChannelOptionDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.channelCoverView = Utils.findRequiredViewAsType(source, R.id.channelCoverView, "field 'channelCoverView'", JoyoDraweeView.class);
    target.channelNameView = Utils.findRequiredViewAsType(source, R.id.channelNameView, "field 'channelNameView'", FastTextView.class);
    target.channelPhotoCountView = Utils.findRequiredViewAsType(source, R.id.channelPhotoCountView, "field 'channelPhotoCountView'", FastTextView.class);
    target.moreOptionsView = Utils.findRequiredViewAsType(source, R.id.moreOptionsView, "field 'moreOptionsView'", ImageView.class);
    target.channelPanel = Utils.findRequiredViewAsType(source, R.id.channelPanel, "field 'channelPanel'", ConstraintLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names only the method, because this view is needed for its click handler and
    // not for a field.
    view = Utils.findRequiredView(source, R.id.cancelView, "method 'cancelViewClick'");
    cancelView = view;
    // Clicks that arrive before the main thread re-enables the debounced listener are dropped, so
    // a quick double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelViewClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChannelOptionDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelCoverView = null;
    target.channelNameView = null;
    target.channelPhotoCountView = null;
    target.moreOptionsView = null;
    target.channelPanel = null;
    target.recyclerView = null;

    // Clearing the listener drops the reference from the view to the fragment captured by the
    // anonymous class.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
