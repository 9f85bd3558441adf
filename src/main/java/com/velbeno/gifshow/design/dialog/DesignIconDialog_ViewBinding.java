/*
 * Connects a DesignIconDialog to the views of its inflated layout. The constructor looks up six
 * views by id in source, stores them in the dialog's fields, and routes clicks on three of them to
 * the dialog's positive, negative and dismissDialog methods. unbind reverses this by clearing the
 * fields and listeners, and a second call throws. The constructor needs every one of these ids to
 * be present in source.
 */
package com.velbeno.gifshow.design.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.velbeno.gifshow.design.DesignResourceIds;

public final class DesignIconDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so null means the bindings are already cleared.
   */
  private DesignIconDialog target;

  /**
   * Kept only so that unbind can detach this button's click listener; negativeButton and
   * closeButton serve the same purpose.
   */
  private View positiveButton;

  private View negativeButton;

  private View closeButton;

  public DesignIconDialog_ViewBinding(DesignIconDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mMessageView = Utils.findRequiredViewAsType(source, DesignResourceIds.ViewIds.message_tv, "field 'mMessageView'", TextView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, DesignResourceIds.ViewIds.title_tv, "field 'mTitleView'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, DesignResourceIds.ViewIds.icon_iv, "field 'mIconView'", SimpleDraweeView.class);
    View view;
    // The lookup and the cast are separate steps so that the uncast View can be kept and given a
    // listener.
    view = Utils.findRequiredView(source, DesignResourceIds.ViewIds.positive_btn, "field 'mPositiveView' and method 'positive'");
    target.mPositiveView = Utils.castView(view, DesignResourceIds.ViewIds.positive_btn, "field 'mPositiveView'", TextView.class);
    positiveButton = view;
    // DebouncingOnClickListener drops clicks that arrive before its re-enable is posted back to
    // the main thread, so a fast double tap calls positive only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.positive(v);
      }
    });
    view = Utils.findRequiredView(source, DesignResourceIds.ViewIds.negative_btn, "field 'mNegativeView' and method 'negative'");
    target.mNegativeView = Utils.castView(view, DesignResourceIds.ViewIds.negative_btn, "field 'mNegativeView'", TextView.class);
    negativeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.negative(v);
      }
    });
    view = Utils.findRequiredView(source, DesignResourceIds.ViewIds.close_iv, "field 'mCloseView' and method 'dismissDialog'");
    target.mCloseView = Utils.castView(view, DesignResourceIds.ViewIds.close_iv, "field 'mCloseView'", ImageView.class);
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissDialog(v);
      }
    });
  }

  @Override
  public void unbind() {
    DesignIconDialog target = this.target;
    // Guards against a second unbind, which would otherwise fail later with a NullPointerException
    // on the already nulled buttons.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageView = null;
    target.mTitleView = null;
    target.mIconView = null;
    target.mPositiveView = null;
    target.mNegativeView = null;
    target.mCloseView = null;

    // Each anonymous listener captures target, so removing the listeners stops these views from
    // keeping the dialog reachable.
    positiveButton.setOnClickListener(null);
    positiveButton = null;
    negativeButton.setOnClickListener(null);
    negativeButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
