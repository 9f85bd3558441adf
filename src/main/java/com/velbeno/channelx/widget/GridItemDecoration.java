/*
 * Gives each grid cell a full spacing gap above it and splits horizontal spacing by column, so the
 * outer edges get the full value and each inner seam gets two halves.
 */
package com.velbeno.channelx.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {
    protected final int spacing;
    protected final int spanCount;

    public GridItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        // The grid always has three columns; the passed span count is ignored.
        this.spanCount = 3;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        rect.top = this.spacing;
        // With spacing 10, position 3 gets left 10 and right 5, position 4 gets 5 and 5, and
        // position 5 gets 5 and 10; odd spacing truncates, so 9 gives halves of 4.
        if (recyclerView.getChildLayoutPosition(view) % this.spanCount == 0) {
            rect.left = this.spacing;
        } else {
            rect.left = this.spacing / 2;
        }
        if (recyclerView.getChildLayoutPosition(view) % this.spanCount == this.spanCount - 1) {
            rect.right = this.spacing;
        } else {
            rect.right = this.spacing / 2;
        }
    }
}
