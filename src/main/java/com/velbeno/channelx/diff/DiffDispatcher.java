package com.velbeno.channelx.diff;

import java.util.ArrayList;
import java.util.List;

import sg.velbeno.adapter.RecyclerAdapter;

public final class DiffDispatcher
{
    /**
     * Diffs the adapter's current items against newItems, swaps in the new data, then dispatches
     * the changes.
     */
    public static <T> void dispatchDiff(RecyclerAdapter<T, ?> adapter, List<T> newItems)
    {
        // Diff is computed against the old items before replaceAll, since afterwards both sides
        // would be the new list.
        android.support.v7.e.b.b_2 result = android.support.v7.e.b.a(new DiffCallback<>(adapter.currentItems, newItems), true);
        final AdapterUpdateCallback c = new AdapterUpdateCallback(adapter, null);
        adapter.getDataList().replaceAll(newItems);
        // dispatch updates
        final android.support.v7.e.a_2 callback = (Object) c instanceof android.support.v7.e.a_2
                ? (android.support.v7.e.a_2) (Object) c
                : new android.support.v7.e.a_2(c);
        final List<android.support.v7.e.b.e> updateList = new ArrayList<>();

        int posOld = result.c;
        int posNew = result.d;
        // Walks matches from the end so earlier positions stay valid while later removals and
        // inserts are sent.
        for (int i = result.a.size() - 1; i >= 0; i--) {
            final android.support.v7.e.b.e snake = result.a.get(i);
            final int endOld = snake.c + snake.a;
            final int endNew = snake.c + snake.b;
            if (endOld < posOld) {
                result.b(updateList, callback, endOld, posOld - endOld, endOld);
            }
            if (endNew < posNew) {
                result.a(updateList, callback, endOld, posNew - endNew, endNew);
            }
            for (int j = snake.c - 1; j >= 0; j--) {
                // 2: item content changed
                if ((result.b[snake.a + j] & 31) == 2) {
                    callback.a(snake.a + j, 1, null);
                }
            }
            posOld = snake.a;
            posNew = snake.b;
        }
        // Flushes the last batched change; without it the final update may never reach the
        // adapter.
        callback.a();

        // Cleared before scrolling so a later dispatch does not scroll again from a stale flag.
        if (c.changed) {
            c.changed = false;
            c.retryScroll(3);
        }
    }
}
