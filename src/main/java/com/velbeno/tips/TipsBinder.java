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
      public final void onStart(boolean refresh) {
        // Nothing is shown while the container is GONE.
        if (container.getVisibility() != View.GONE && refresh) {
          container.showLoading();
        }
      }

      @Override
      public final void onFinish(boolean refresh) {
        if (container.getVisibility() != View.GONE) {
          container.hideLoading();
          RecyclerView recyclerView = container.getRecyclerView();

          BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recyclerView.getAdapter();
          // When refresh is false the adapter gets a diff dispatch; when true the whole data set
          // is replaced and a full change notification is sent.
          if (!refresh) {
            DiffDispatcher.dispatchDiff(adapter, pageList.getItems());
          } else {
            adapter.setItems(pageList.getItems());
            adapter.notifyDataSetChanged();
          }
          // The load-more row shows only after a refresh that reports more pages.
          if (refresh && pageList.hasMore()) {
            container.showLoadMore();
          } else {
            container.hideLoadMore();
          }
        }
      }

      @Override
      public final void onFailure(boolean refresh, Throwable throwable) {
        // An error view with a retry button appears only when refresh is true.
        if (container.getVisibility() != View.GONE && refresh) {
          String s = container.getResources().getString(R.string.net_error_refresh);
          container.showError(s, new RetryClickListener(pageList));
        }
      }
    });
  }
}
