/*
 * Connects a VideoBoxView's fields to child views found by id under source and wires click
 * handlers to its annotated methods. Each lookup requires the view to exist, and typed lookups
 * also require the matching class, so a layout missing an id or using another widget type fails
 * while binding. Views that get listeners are also kept in private fields, so unbind can detach
 * those listeners after clearing every target field. Binding happens once in the constructor, and
 * unbind may run only once.
 */
package com.velbeno.channelx.video.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.SlidePlayVideoLoadingProgressBar;

import sg.velbeno.widget.FixRatioTextureView;
import sg.velbeno.widget.JoyoDraweeView;

public class VideoBoxView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to detect a second call.
   */
  private VideoBoxView target;

  /**
   * These view fields exist only so unbind can remove the listeners installed on them.
   */
  private View viewDebug;

  private View viewLikeTrigger;

  private View viewLikeIcon;

  private View viewCommentTrigger;

  private View viewCollectPhoto;

  private View viewShareTrigger;

  /**
   * The debug view, both like views, and the comment, collect and share views get listeners; every
   * other view is only assigned to its field.
   */
  public VideoBoxView_ViewBinding(final VideoBoxView target, View source) {
    this.target = target;

    View view;
    target.coverAlphaLayer = Utils.findRequiredView(source, R.id.coverAlphaLayer, "field 'coverAlphaLayer'");
    target.mPlayerContainer = Utils.findRequiredView(source, R.id.playerContainer, "field 'mPlayerContainer'");
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayerView'", FixRatioTextureView.class);
    target.mPlayerBlurBg = Utils.findRequiredViewAsType(source, R.id.playerBlurBg, "field 'mPlayerBlurBg'", SimpleDraweeView.class);
    target.videoCoverView = Utils.findRequiredViewAsType(source, R.id.videoCoverView, "field 'videoCoverView'", JoyoDraweeView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.userNameView, "field 'userNameView'", FastTextView.class);
    target.videoTitleView = Utils.findRequiredViewAsType(source, R.id.videoTitleView, "field 'videoTitleView'", FastTextView.class);
    // The description string names the field and handler for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.debug, "field 'mDebugText' and method 'onCopyDebug'");
    target.mDebugText = Utils.castView(view, R.id.debug, "field 'mDebugText'", TextView.class);
    viewDebug = view;
    // Returns the handler's value, so the long press stays unhandled whenever onCopyDebug returns
    // false.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onCopyDebug();
      }
    });
    view = Utils.findRequiredView(source, R.id.likeTriggerView, "field 'likeTriggerView' and method 'onLike'");
    target.likeTriggerView = view;
    viewLikeTrigger = view;
    // Debouncing listener: a click that comes while an earlier click is still being debounced is
    // dropped before it reaches onLike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    // The icon gets its own listener calling the same onLike, so a tap on either view toggles the
    // like.
    view = Utils.findRequiredView(source, R.id.likeIconView, "field 'likeIconView' and method 'onLike'");
    target.likeIconView = view;
    viewLikeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLike();
      }
    });
    target.likeCountView = Utils.findRequiredViewAsType(source, R.id.likeCountView, "field 'likeCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commentTriggerView, "field 'commentTriggerView' and method 'commentButtonClick'");
    target.commentTriggerView = view;
    viewCommentTrigger = view;
    // Passes the clicked view on; commentButtonClick casts its context to a FragmentActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commentButtonClick(p0);
      }
    });
    target.commentIconView = Utils.findRequiredView(source, R.id.commentIconView, "field 'commentIconView'");
    target.playTriggerIconView = Utils.findRequiredViewAsType(source, R.id.playTriggerIconView, "field 'playTriggerIconView'", ImageView.class);
    target.commentCountView = Utils.findRequiredViewAsType(source, R.id.commentCountView, "field 'commentCountView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.collectPhotoBtn, "field 'collectPhotoIcon' and method 'tryCollectVideo'");
    target.collectPhotoIcon = Utils.castView(view, R.id.collectPhotoBtn, "field 'collectPhotoIcon'", ImageView.class);
    viewCollectPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryCollectVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareTriggerView, "field 'shareTriggerView' and method 'shareButtonClick'");
    target.shareTriggerView = view;
    viewShareTrigger = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareButtonClick(p0);
      }
    });
    target.shareCountView = Utils.findRequiredViewAsType(source, R.id.shareCountView, "field 'shareCountView'", TextView.class);
    target.loadingProgressView = Utils.findRequiredViewAsType(source, R.id.loadingProgressView, "field 'loadingProgressView'", SlidePlayVideoLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    VideoBoxView target = this.target;
    // Makes a second unbind throw IllegalStateException instead of touching fields that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so the guard trips on any later call.
    this.target = null;

    target.coverAlphaLayer = null;
    target.mPlayerContainer = null;
    target.mPlayerView = null;
    target.mPlayerBlurBg = null;
    target.videoCoverView = null;
    target.userNameView = null;
    target.videoTitleView = null;
    target.mDebugText = null;
    target.likeTriggerView = null;
    target.likeIconView = null;
    target.likeCountView = null;
    target.commentTriggerView = null;
    target.commentIconView = null;
    target.playTriggerIconView = null;
    target.commentCountView = null;
    target.collectPhotoIcon = null;
    target.shareTriggerView = null;
    target.shareCountView = null;
    target.loadingProgressView = null;

    // The listeners are removed through the stored views, which stay reachable here after the
    // target fields are nulled.
    viewDebug.setOnLongClickListener(null);
    viewDebug = null;
    viewLikeTrigger.setOnClickListener(null);
    viewLikeTrigger = null;
    viewLikeIcon.setOnClickListener(null);
    viewLikeIcon = null;
    viewCommentTrigger.setOnClickListener(null);
    viewCommentTrigger = null;
    viewCollectPhoto.setOnClickListener(null);
    viewCollectPhoto = null;
    viewShareTrigger.setOnClickListener(null);
    viewShareTrigger = null;
  }
}
