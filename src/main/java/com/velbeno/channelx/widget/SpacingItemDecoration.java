/*
 * Spaces list items along one axis: orientation 0 splits the spacing between left and right edges
 * and any other value splits it between top and bottom. The first and last items get no gap on
 * their outer side.
 */
package com.velbeno.channelx.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int orientation;
    private int spacing;

    public SpacingItemDecoration(int orientation, int spacing) {
        this.orientation = orientation;
        this.spacing = spacing;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        int bottom = 0;
        int left;
        int right;
        int top;
        int position = recyclerView.getChildAdapterPosition(view);
        // With spacing 8 and three items in orientation 0, positions 0, 1 and 2 get left/right of
        // 0/4, 4/4 and 4/0, so neighbours sit 8 apart.
        if (this.orientation == 0) {
            left = position > 0 ? this.spacing / 2 : 0;
            // Needs an adapter on the RecyclerView; a single item is both first and last, so all
            // four offsets stay 0.
            if (position < recyclerView.getAdapter().getItemCount() - 1) {
                right = this.spacing / 2;
                top = 0;
            } else {
                right = 0;
                top = 0;
            }
        } else {
            top = position > 0 ? this.spacing / 2 : 0;
            if (position < recyclerView.getAdapter().getItemCount() - 1) {
                bottom = this.spacing / 2;
                right = 0;
                left = 0;
            } else {
                right = 0;
                left = 0;
            }
        }
        rect.set(left, top, right, bottom);
    }
}
