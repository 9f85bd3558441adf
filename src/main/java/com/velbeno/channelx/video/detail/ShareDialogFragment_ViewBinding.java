/*
 * Connects ShareDialogFragment to the views inside a given root view and undoes that in unbind.
 * Every view is found by id and fails the bind when absent, and castView also checks the view's
 * type. The two share icons and the cancel view each get a click listener that passes the clicked
 * view to onViewClicked, which tells them apart by id; the title and the icons panel are plain
 * fields. Its own copies of the three clickable views let unbind take their listeners off after
 * clearing the fragment's fields.
 */
package com.velbeno.channelx.video.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  /**
   * Kept only so unbind can remove the listener set in the constructor; the same holds for the two
   * fields below.
   */
  private View wxFriendShareView;

  private View qqFriendShareView;

  private View dialogCancelView;

  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", FastTextView.class);
    view = Utils.findRequiredView(source, R.id.wxFriendShareView, "field 'wxFriendShareView' and method 'onViewClicked'");
    target.wxFriendShareView = Utils.castView(view, R.id.wxFriendShareView, "field 'wxFriendShareView'", ImageView.class);
    wxFriendShareView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqFriendShareView, "field 'qqFriendShareView' and method 'onViewClicked'");
    target.qqFriendShareView = Utils.castView(view, R.id.qqFriendShareView, "field 'qqFriendShareView'", ImageView.class);
    qqFriendShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The icons panel, like the title, is only assigned and gets no listener.
    target.shareIconsPanel = Utils.findRequiredViewAsType(source, R.id.shareIconsPanel, "field 'shareIconsPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.dialogCancelView, "field 'dialogCancelView' and method 'onViewClicked'");
    target.dialogCancelView = Utils.castView(view, R.id.dialogCancelView, "field 'dialogCancelView'", TextView.class);
    dialogCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ShareDialogFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.wxFriendShareView = null;
    target.qqFriendShareView = null;
    target.shareIconsPanel = null;
    target.dialogCancelView = null;

    wxFriendShareView.setOnClickListener(null);
    wxFriendShareView = null;
    qqFriendShareView.setOnClickListener(null);
    qqFriendShareView = null;
    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
  }
}
