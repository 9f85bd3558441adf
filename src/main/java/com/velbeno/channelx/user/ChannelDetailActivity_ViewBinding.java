/*
 * Binds ChannelDetailActivity's views and click handlers from an inflated view tree and clears
 * them again on unbind. The constructor looks up each required id and stores the view on the
 * activity. For the four clickable views it also keeps its own reference and sets a debouncing
 * listener that calls the matching activity method. unbind nulls the activity's fields first, then
 * uses those kept references to remove the listeners.
 */
package com.velbeno.channelx.user;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

public class ChannelDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call sees the null and throws.
   */
  private ChannelDetailActivity target;

  /**
   * Kept apart from the activity's fields so the listeners can still be removed after those fields
   * are nulled.
   */
  private View deletePhotosButton;

  private View cancelManageModeButton;

  private View manageModeButton;

  private View backButton;

  public ChannelDetailActivity_ViewBinding(final ChannelDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws when the id is missing from the source tree, naming the
    // field in its message.
    target.pageTitleView = Utils.findRequiredViewAsType(source, R.id.pageTitleView, "field 'pageTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deletePhotosView, "field 'deletePhotosView' and method 'tryDeletePhotos'");
    target.deletePhotosView = view;
    deletePhotosButton = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls tryDeletePhotos once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tryDeletePhotos();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelManageModeView, "field 'cancelManageModeView' and method 'exitManageMode'");
    target.cancelManageModeView = view;
    cancelManageModeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitManageMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.manageModeView, "field 'manageModeView' and method 'enterManageMode'");
    // castView checks that the found view is a TextView, matching the field's type.
    target.manageModeView = Utils.castView(view, R.id.manageModeView, "field 'manageModeView'", TextView.class);
    manageModeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterManageMode();
      }
    });
    target.recyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recyclerViewContainer, "field 'recyclerViewContainer'", TipsRecyclerViewContainer.class);
    // loadingMoreView and the panel views are bound without listeners, so unbind only needs to
    // null them.
    target.loadingMoreView = Utils.findRequiredView(source, R.id.loadingMoreView, "field 'loadingMoreView'");
    view = Utils.findRequiredView(source, R.id.backView, "field 'backView' and method 'backToPrePage'");
    target.backView = view;
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backToPrePage();
      }
    });
    target.deletePhotosPanel = Utils.findRequiredView(source, R.id.deletePhotosPanel, "field 'deletePhotosPanel'");
    target.deletePhotosTipsView = Utils.findRequiredViewAsType(source, R.id.deletePhotosTipsView, "field 'deletePhotosTipsView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChannelDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageTitleView = null;
    target.deletePhotosView = null;
    target.cancelManageModeView = null;
    target.manageModeView = null;
    target.recyclerViewContainer = null;
    target.loadingMoreView = null;
    target.backView = null;
    target.deletePhotosPanel = null;
    target.deletePhotosTipsView = null;

    // Listeners are removed through the kept references because the target's own fields were just
    // set to null.
    deletePhotosButton.setOnClickListener(null);
    deletePhotosButton = null;
    cancelManageModeButton.setOnClickListener(null);
    cancelManageModeButton = null;
    manageModeButton.setOnClickListener(null);
    manageModeButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
  }
}
