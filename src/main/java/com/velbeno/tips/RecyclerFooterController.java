/*
 * Shows a footer below a RecyclerView's content and asks the PageList for the next page when the
 * user scrolls to the end. The scroll listener checks on drag start and on each vertical scroll:
 * with items, no load running and more pages, reaching the bottom shows the footer and calls load;
 * otherwise the footer is hidden. The page listener drops the bottom padding once loading stops
 * and hides the footer after a failure. attach wires both listeners and reserves the padding.
 */
package com.velbeno.tips;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.channelx.Application;
import com.velbeno.channelx.app.ErrorReporter;
import com.velbeno.paging.PageList;
import com.velbeno.paging.PageListener;

public final class RecyclerFooterController {
  private PageListener pageListener = new PageListener() {
    @Override
    public final void onStart(boolean refresh) {

    }

    @Override
    public final void onFinish(boolean refresh) {
      // The padding from attach is removed after the first finished load and returns only if
      // attach runs again.
      if (!RecyclerFooterController.this.pageList.isLoading()) {
        RecyclerFooterController.this.recyclerView.setPadding(0, 0, 0, 0);
      }
    }

    @Override
    public final void onFailure(boolean refresh, Throwable throwable) {
      // Failures are reported only while the footer is visible; others are ignored here.
      if (RecyclerFooterController.this.footerView.getVisibility() == View.VISIBLE) {
        ErrorReporter.handleError(Application.getInstance(), throwable);
        RecyclerFooterController.this.footerView.setVisibility(View.INVISIBLE);
      }
    }
  };
  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        loadMoreIfNeeded(recyclerView);
      }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      // Horizontal-only movement skips the load check, but the footer offset below still updates.
      if (dy != 0) {
        loadMoreIfNeeded(recyclerView);
      }

      // keep the footer attached to the bottom edge of the content
      if (RecyclerFooterController.this.footerView != null) {
        // Distance left to scroll: range 2000, extent 800, offset 1000 gives 200, so scrollY -200
        // draws the footer content 200 px lower, reaching 0 at the end.
        int bottomLeft = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent() - recyclerView.computeVerticalScrollOffset();
        RecyclerFooterController.this.footerView.setScrollY(-bottomLeft);
      }
    }


    // shows the footer and triggers the page list once the list is scrolled to its end
    private void loadMoreIfNeeded(RecyclerView recyclerView) {
      // With no children laid out the footer is hidden.
      if (recyclerView.getChildCount() > 0) {
        boolean isFooterVisible;
        PageList pageList = RecyclerFooterController.this.pageList;
        if (pageList != null) {
          pageList.getItems();
          isFooterVisible = !pageList.getItems().isEmpty() && !pageList.isLoading();
        } else {
          isFooterVisible = false;
        }
        // The footer shows only with non-empty items, no load in progress and more pages left.
        if (isFooterVisible && RecyclerFooterController.this.pageList.hasMore()) {
          // Direction 1 means downward; the footer appears and the next page loads only when the
          // list cannot scroll further down.
          if (!recyclerView.canScrollVertically(1)) {
            RecyclerFooterController.this.footerView.setVisibility(View.VISIBLE);
            RecyclerFooterController.this.pageList.load();
          }
          // While the list can still scroll down, the footer keeps its current visibility.
          return;
        }
      }
      // Reached for no children, a null or empty page list, a running load, or no more pages.
      RecyclerFooterController.this.footerView.setVisibility(View.INVISIBLE);
    }
  };
  RecyclerView recyclerView;
  PageList pageList;
  View footerView;

  public RecyclerFooterController(RecyclerView recyclerView, View footerView, PageList pageList) {
    this.recyclerView = recyclerView;
    this.pageList = pageList;
    this.footerView = footerView;
  }

  public final void attach() {
    RecyclerView recyclerView = this.recyclerView;
    RecyclerView.OnScrollListener listener = this.scrollListener;
    // Removing first keeps repeated attach calls from registering twice.
    recyclerView.removeOnScrollListener(listener);
    recyclerView.addOnScrollListener(listener);
    PageList pageList = this.pageList;
    PageListener pageListener = this.pageListener;
    pageList.removeListener(pageListener);
    pageList.addListener(pageListener);
    // Reserves the footer's height under the last item; an unlaid-out footer has height 0, so
    // nothing is reserved. clipToPadding false lets rows draw into that space.
    recyclerView.setPadding(0, 0, 0, footerView.getHeight());
    recyclerView.setClipToPadding(false);
  }
}
