package com.velbeno.channelx.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

import sg.velbeno.adapter.BaseRecyclerAdapter;

public final class DiffDispatcher
{
    /**
     * Diffs the adapter's current items against newItems, swaps in the new data, then dispatches
     * the changes.
     */
    public static <T> void dispatchDiff(BaseRecyclerAdapter<T, ?> adapter, List<T> newItems)
    {
        // Diff is computed against the old items before they are replaced, since afterwards both
        // sides would be the new list.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback<>(adapter.items, newItems), true);
        final AdapterUpdateCallback callback = new AdapterUpdateCallback(adapter, null);
        adapter.setItems(newItems);
        result.dispatchUpdatesTo(callback);

        // Cleared before scrolling so a later dispatch does not scroll again from a stale flag.
        if (callback.insertedAtTop) {
            callback.insertedAtTop = false;
            callback.retryScroll(3);
        }
    }
}
