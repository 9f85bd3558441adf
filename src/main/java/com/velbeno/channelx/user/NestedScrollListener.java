/*
 * Swaps the logout and back icons for a second set once the page scrolls past the blurred avatar
 * background, and swaps them back when it returns above it.
 */
package com.velbeno.channelx.user;

import android.support.v4.widget.NestedScrollView;

import com.velbeno.channelx.R;

final class NestedScrollListener implements NestedScrollView.OnScrollChangeListener {
  private final UserCenterActivity activity;

  NestedScrollListener(UserCenterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollChange(NestedScrollView view, int x, int y, int preX, int preY) {
    // A zero height means the header is not laid out yet. Skipping then keeps y >= 0 from
    // switching the icons on an early scroll event.
    if (activity.avatarBlurBg.getHeight() != 0) {
      // With a 600 px header, y = 600 picks the second icon set and y = 599 the first.
      if (y >= activity.avatarBlurBg.getHeight()) {
        activity.logoutView.setImageResource(R.drawable.btn_logout2);
        activity.backView.setImageResource(R.drawable.btn_back2);
      } else {
        activity.logoutView.setImageResource(R.drawable.btn_logout);
        activity.backView.setImageResource(R.drawable.btn_back);
      }
    }
  }
}
