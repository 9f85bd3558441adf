/*
 * Retry button handler for the error view; each click calls refresh on the page list.
 */
package com.velbeno.tips;

import android.view.View;

import com.velbeno.paging.PageList;

final class RetryClickListener implements View.OnClickListener {
  private final PageList pageList;

  RetryClickListener(PageList pageList) {
    this.pageList = pageList;
  }

  @Override
  public final void onClick(View view) {
    pageList.refresh();
  }
}
