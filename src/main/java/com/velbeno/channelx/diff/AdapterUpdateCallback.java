/*
 * Forwards each DiffUtil list update to the matching adapter notify call. It also records whether
 * any insert landed at position 0. retryScroll then scrolls the list to the top, re-posting itself
 * while a layout pass is running.
 */
package com.velbeno.channelx.diff;

import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public final class AdapterUpdateCallback implements ListUpdateCallback
{
    private final RecyclerView.Adapter adapter;
    private final RecyclerView recyclerView;

    /**
     * Uses |= so the flag stays true until the caller clears it.
     */
    boolean insertedAtTop;

    public AdapterUpdateCallback(RecyclerView.Adapter adapter, RecyclerView recyclerView)
    {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onInserted(int position, int count)
    {
        adapter.notifyItemRangeInserted(position, count);
        // For example, an insert at 5 followed by an insert at 0 leaves the flag true.
        insertedAtTop |= position == 0;
    }

    @Override
    public final void onRemoved(int position, int count)
    {
        adapter.notifyItemRangeRemoved(position, count);
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition)
    {
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public final void onChanged(int position, int count, Object payload)
    {
        adapter.notifyItemRangeChanged(position, count, payload);
    }

    void retryScroll(final int attempt)
    {
        // With a null RecyclerView, nothing is scrolled.
        if (recyclerView == null) return;
        if (!recyclerView.isComputingLayout()) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                // Moves to the top and drops any saved anchor, so the layout does not restore an
                // old position.
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else {
                recyclerView.scrollToPosition(0);
            }
            return;
        }
        // The attempt count only rises. Starting at 0 allows up to four checks (attempts 0 through
        // 3); starting at 3 allows a single check with no retry.
        if (attempt < 3) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    retryScroll(attempt + 1);
                }
            });
        }
    }
}
