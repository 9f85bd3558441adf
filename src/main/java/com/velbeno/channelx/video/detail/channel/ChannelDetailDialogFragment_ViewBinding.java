/*
 * Connects ChannelDetailDialogFragment's annotated fields and click handlers to the views of its
 * inflated layout; ButterKnife.bind creates this object for that fragment. The constructor looks
 * up each required view by id and casts it. For the name and follow views it also installs a
 * debounced click listener that forwards to openChannelDetail or followChannel. unbind() undoes
 * all of this exactly once, nulling the fragment's view fields and removing both listeners.
 */
package com.velbeno.channelx.video.detail.channel;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

import sg.velbeno.widget.JoyoDraweeView;

public class ChannelDetailDialogFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the bindings as already released.
   */
  private ChannelDetailDialogFragment target;

  /**
   * This view and followClickView are kept only so unbind() can remove the listeners set on them.
   */
  private View channelNameClickView;

  private View followClickView;

  public ChannelDetailDialogFragment_ViewBinding(final ChannelDetailDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.channelNameView, "field 'channelNameView' and method 'openChannelDetail'");
    target.channelNameView = Utils.castView(view, R.id.channelNameView, "field 'channelNameView'", TextView.class);
    channelNameClickView = view;
    // The debounced listener drops other clicks that arrive before the main thread re-enables it,
    // so one quick double tap opens the channel screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openChannelDetail(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.followChannelView, "field 'followChannelView' and method 'followChannel'");
    target.followChannelView = Utils.castView(view, R.id.followChannelView, "field 'followChannelView'", TextView.class);
    followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followChannel(clickedView);
      }
    });
    target.channelCreatorView = Utils.findRequiredViewAsType(source, R.id.channelCreatorView, "field 'channelCreatorView'", FastTextView.class);
    target.channelCreatorAvatarView = Utils.findRequiredViewAsType(source, R.id.channelCreatorAvatarView, "field 'channelCreatorAvatarView'", JoyoDraweeView.class);
    target.channelStatView = Utils.findRequiredViewAsType(source, R.id.channelStatView, "field 'channelStatView'", FastTextView.class);
    target.creatorPanel = Utils.findRequiredViewAsType(source, R.id.creatorPanel, "field 'creatorPanel'", LinearLayout.class);
    target.relativeRecommendTitle = Utils.findRequiredViewAsType(source, R.id.relativeRecommendTitle, "field 'relativeRecommendTitle'", FastTextView.class);
    target.recommendChannelListContainer = Utils.findRequiredViewAsType(source, R.id.recommendChannelListContainer, "field 'recommendChannelListContainer'", TipsRecyclerViewContainer.class);
  }

  @Override
  public void unbind() {
    ChannelDetailDialogFragment target = this.target;
    // A second call fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelNameView = null;
    target.followChannelView = null;
    target.channelCreatorView = null;
    target.channelCreatorAvatarView = null;
    target.channelStatView = null;
    target.creatorPanel = null;
    target.relativeRecommendTitle = null;
    target.recommendChannelListContainer = null;

    // Removing the listeners breaks the reference from these views to the fragment captured by the
    // anonymous listener classes.
    channelNameClickView.setOnClickListener(null);
    channelNameClickView = null;
    followClickView.setOnClickListener(null);
    followClickView = null;
  }
}
