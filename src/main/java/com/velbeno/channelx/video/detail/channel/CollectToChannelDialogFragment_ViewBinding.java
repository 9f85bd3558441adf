/*
 * ButterKnife binding for CollectToChannelDialogFragment. The constructor finds the title and the
 * list container in the inflated view and assigns them to the fragment's fields. unbind clears
 * both fields and the target reference.
 */
package com.velbeno.channelx.video.detail.channel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.text.FastTextView;
import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

public class CollectToChannelDialogFragment_ViewBinding implements Unbinder {
  private CollectToChannelDialogFragment target;

  public CollectToChannelDialogFragment_ViewBinding(CollectToChannelDialogFragment target,
      View source) {
    this.target = target;

    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", FastTextView.class);
    target.dialogDataContainer = Utils.findRequiredViewAsType(source, R.id.dialogDataContainer, "field 'dialogDataContainer'", TipsRecyclerViewContainer.class);
  }

  @Override
  public void unbind() {
    CollectToChannelDialogFragment target = this.target;
    // A second unbind call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogDataContainer = null;
  }
}
