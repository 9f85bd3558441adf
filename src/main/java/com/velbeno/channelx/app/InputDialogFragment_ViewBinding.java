/*
 * Binds InputDialogFragment's views and button clicks to a source view, and clears them again on
 * unbind. The constructor looks up every bound id and fails on any missing one. It routes clicks
 * on both buttons to onViewClicked through debouncing listeners, and unbind nulls the fields and
 * removes those listeners.
 */
package com.velbeno.channelx.app;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;

public class InputDialogFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private InputDialogFragment target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View cancelButtonView;

  private View okButtonView;

  public InputDialogFragment_ViewBinding(final InputDialogFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the error raised when the id is missing or the view
    // has the wrong type.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", FastTextView.class);
    target.channelNameEditText = Utils.findRequiredViewAsType(source, R.id.channelNameEditText, "field 'channelNameEditText'", TextInputEditText.class);
    target.guideLine = Utils.findRequiredView(source, R.id.guideLine, "field 'guideLine'");
    view = Utils.findRequiredView(source, R.id.cancelButton, "field 'cancelButton' and method 'onViewClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancelButton, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.okButton, "field 'okButton' and method 'onViewClicked'");
    target.okButton = Utils.castView(view, R.id.okButton, "field 'okButton'", TextView.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    InputDialogFragment target = this.target;
    // A second unbind throws IllegalStateException because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.channelNameEditText = null;
    target.guideLine = null;
    target.cancelButton = null;
    target.okButton = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}
