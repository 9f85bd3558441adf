/*
 * Retry action shown with a tab's network error tips; clicking resets that tab's page list.
 */
package com.velbeno.channelx.user;

import android.view.View;

import com.velbeno.paging.PageList;

final class RetryClickListener implements View.OnClickListener {
  private final PageList pageList;

  RetryClickListener(PageList pageList) {
    this.pageList = pageList;
  }

  @Override
  public final void onClick(View view) {
    this.pageList.reset();
  }
}
