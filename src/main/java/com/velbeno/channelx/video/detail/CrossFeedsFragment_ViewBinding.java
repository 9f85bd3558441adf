/*
 * Connects CrossFeedsFragment to the views inside a given root view and undoes that in unbind. The
 * constructor looks each view up by id with findRequiredView, which fails when the view is absent,
 * and assigns the fragment's fields. It also gives the gesture tips view and the user center view
 * click listeners that call hideTipsView and openUserCenter. The views carrying listeners are kept
 * here as well, so unbind can remove them.
 */
package com.velbeno.channelx.video.detail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velbeno.channelx.R;
import com.velbeno.channelx.widget.ScaleablePageRecyclerView;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;

public class CrossFeedsFragment_ViewBinding implements Unbinder {
  private CrossFeedsFragment target;

  private View gestureTipsView;

  private View userCenterView;

  public CrossFeedsFragment_ViewBinding(final CrossFeedsFragment target, View source) {
    this.target = target;

    View view;
    target.tipsRecyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.tipsRecyclerViewContainer, "field 'tipsRecyclerViewContainer'", TipsRecyclerViewContainer.class);
    target.horizontalRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'horizontalRecyclerView'", ScaleablePageRecyclerView.class);
    // The gesture tips view is both a fragment field and a click target; the user center view
    // below is only a click target.
    view = Utils.findRequiredView(source, R.id.gestureTipsView, "field 'gestureTipsView' and method 'hideTipsView'");
    target.gestureTipsView = view;
    gestureTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hideTipsView();
      }
    });
    view = Utils.findRequiredView(source, R.id.userCenterView, "method 'openUserCenter'");
    userCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openUserCenter();
      }
    });
  }

  @Override
  public void unbind() {
    CrossFeedsFragment target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tipsRecyclerViewContainer = null;
    target.horizontalRecyclerView = null;
    target.gestureTipsView = null;

    gestureTipsView.setOnClickListener(null);
    gestureTipsView = null;
    userCenterView.setOnClickListener(null);
    userCenterView = null;
  }
}
