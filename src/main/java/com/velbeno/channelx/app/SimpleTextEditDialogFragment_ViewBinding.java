/*
 * Binds the edit dialog's title and text field into SimpleTextEditDialogFragment, and routes the
 * close and next-step views to closeDialog and onViewClicked through debouncing click listeners.
 * unbind clears the fields and listeners and may run only once.
 */
package com.velbeno.channelx.app;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;

public class SimpleTextEditDialogFragment_ViewBinding implements Unbinder {
  private SimpleTextEditDialogFragment target;

  private View closeDialogView;

  private View nextStepView;

  public SimpleTextEditDialogFragment_ViewBinding(final SimpleTextEditDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.channelNameEditText = Utils.findRequiredViewAsType(source, R.id.channelNameEditText, "field 'channelNameEditText'", TextInputEditText.class);
    // The close and next-step views have no fields in the fragment. They are held here only so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.closeDialogView, "method 'closeDialog'");
    closeDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextStepView, "method 'onViewClicked'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SimpleTextEditDialogFragment target = this.target;
    // target doubles as the bound flag. Null means unbind already ran, and calling it again
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.channelNameEditText = null;

    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
