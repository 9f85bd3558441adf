package com.velbeno.tips;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.channelx.R;
import com.velbeno.channelx.diff.DiffDispatcher;
import com.velbeno.channelx.widget.TipsRecyclerViewContainer;
import com.velbeno.paging.PageList;
import com.velbeno.paging.PageListener;
import sg.velbeno.adapter.BaseRecyclerAdapter;

public final class TipsBinder {
  /**
   * Adds a listener on every call, so binding the same pair twice doubles every update.
   */
  public static <T, P> void bind(final TipsRecyclerViewContainer container, final PageList<P, T> pageList) {
    pageList.addListener(new PageListener() {
      @Override
      public final void onStart(boolean finished) {
        // Nothing is shown while the container is GONE.
        if (container.getVisibility() != View.GONE && finished) {
          container.showLoading();
        }
      }

      @Override
      public final void onFinish(boolean finished) {
        if (container.getVisibility() != View.GONE) {
          container.hideLoading();
          RecyclerView recyclerView = container.getRecyclerView();

          BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
          // When finished is false the adapter gets a diff dispatch; when true the whole data set
          // is replaced and a full change notification is sent.
          if (!finished) {
            DiffDispatcher.dispatchDiff(adapter, pageList.getItems());
          } else {
            adapter.setItems(pageList.getItems());
            adapter.notifyDataSetChanged();
          }
          // The load-more row shows only after a finished load that reports more pages.
          if (finished && pageList.hasMore()) {
            container.showLoadMore();
          } else {
            container.hideLoadMore();
          }
        }
      }

      @Override
      public final void onFailure(boolean finished, Throwable throwable) {
        // An error view with a retry button appears only when finished is true.
        if (container.getVisibility() != View.GONE && finished) {
          TipsRecyclerViewContainer tipsRecyclerViewContainer = container;
          String s = tipsRecyclerViewContainer.getResources().getString(R.string.net_error_refresh);
          tipsRecyclerViewContainer.showError(s, new RetryClickListener(pageList));
        }
      }
    });
  }
}
