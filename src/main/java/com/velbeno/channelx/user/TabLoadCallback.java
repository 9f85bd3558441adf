/*
 * Connects one tab's page list to its adapter and tips container. A refresh start shows loading. A
 * finished load copies the items into the adapter, sets the empty or hidden tips and writes the
 * count into the tab title. A failed refresh shows an error with a retry. Each callback does
 * nothing while the container is gone (visibility 8, View.GONE).
 */
package com.velbeno.channelx.user;

import com.velbeno.channelx.R;
import com.velbeno.channelx.diff.DiffDispatcher;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.paging.PageList;
import com.velbeno.paging.PageListener;

final class TabLoadCallback implements PageListener {
  final TipsRecyclerViewContainer container;
  final ChannelTabController.TabInfo tab;
  final PageList pageList;
  final ChannelTabController controller;

  TabLoadCallback(ChannelTabController controller, TipsRecyclerViewContainer container, ChannelTabController.TabInfo tab, PageList pageList) {
    this.controller = controller;
    this.container = container;
    this.tab = tab;
    this.pageList = pageList;
  }

  @Override
  public final void onStart(boolean refresh) {
    // Only refreshes show the full loading tips; later page loads keep the list visible.
    if (this.container.getVisibility() != 8 && refresh) {
      this.container.showLoading();
    }
  }

  @Override
  public final void onFinish(boolean refresh) {
    if (this.container.getVisibility() != 8) {
      if (!refresh) {
        // A later page is diffed against the adapter's items. A refresh replaces all items and
        // redraws the whole list.
        DiffDispatcher.dispatchDiff(this.tab.adapter, this.pageList.getItems());
      } else {
        tab.adapter.clear().addAll(this.pageList.getItems());
        this.tab.adapter.notifyDataSetChanged();
      }
      // Empty tips appear only after a refresh that returns no items; a later page never shows
      // them.
      if (refresh && this.tab.adapter.getItemCount() == 0) {
        this.container.showEmpty();
      } else {
        this.container.hideTips();
      }
      // The count goes into this callback's own tab title.
      this.controller.setTabTitle(this.controller.tabLayout.getTabAt(this.controller.tabs.indexOf(this.tab)), this.tab.title, this.pageList.getItems().size());
    }
  }

  @Override
  public final void onFailure(boolean refresh, Throwable err) {
    // A failed non-refresh load shows nothing here.
    if (this.container.getVisibility() != 8 && refresh) {
      this.container.showError(this.controller.host.getResources().getString(R.string.net_error_refresh), new RetryClickListener(this.pageList));
    }
  }
}
