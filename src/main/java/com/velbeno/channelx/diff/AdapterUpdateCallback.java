package com.velbeno.channelx.diff;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Forwards diff results to the adapter and records whether an insert hit position 0.
 */
public final class AdapterUpdateCallback implements android.support.v7.e.c
{
    private final RecyclerView.a_2 adapter;
    private final RecyclerView recyclerView;

    boolean changed;

    /**
     * The recyclerView argument is not stored, so retryScroll always returns at once.
     */
    public AdapterUpdateCallback(RecyclerView.a_2 adapter, RecyclerView recyclerView)
    {
        this.adapter = adapter;
        this.recyclerView = null;
    }

    @Override
    public final void a(int position, int count)
    {
        adapter.a(position, count);
        // Sticky: once an insert at the top is seen, it stays true until the caller clears it.
        changed |= position == 0;
    }

    @Override
    public final void b(int position, int count)
    {
        adapter.a.b(position, count);
    }

    @Override
    public final void c(int position, int count)
    {
        adapter.a.c(position, count);
    }

    @Override
    public final void a(int position, int count, Object payload)
    {
        adapter.a.a(position, count, payload);
    }

    /**
     * Scrolls to the top, retrying on later frames while layout is being computed, up to attempt
     * 3; starting at 3 allows no retry.
     */
    void retryScroll(final int attempt)
    {
        if (recyclerView == null) return;
        if (!recyclerView.isComputingLayout()) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Resets the pending scroll position and offset, and clears any saved state anchor
                // so the layout does not restore an old position.
                linearLayoutManager.l = linearLayoutManager.m = 0;
                if (linearLayoutManager.n != null) {
                    linearLayoutManager.n.a = -1;
                }
                linearLayoutManager.requestLayout();
            } else {
                recyclerView.scrollToPosition(0);
            }
            return;
        }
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
