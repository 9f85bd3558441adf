/*
 * Tilts the pages of a horizontal RecyclerView while it scrolls: each child that sticks out past
 * the left or right padding edge is rotated around the Y axis, up to 30 degrees, in proportion to
 * how far it sticks out; other children are laid flat.
 */
package com.velbeno.channelx.video.detail;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Scroll helpers for the horizontal channel pager.
 */
public final class RecyclerViewScrollHelper
{
    // tilts the children at the edges of the list around the Y axis while scrolling
    public static final class ScrollListener extends RecyclerView.OnScrollListener
    {
        final RecyclerView recyclerView;

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
        }

        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            int cc = this.recyclerView.getChildCount();
            if(cc > 0)
            {
                // rlp is the content's left edge and cw its width, so rlp + cw is the right edge.
                int rlp = recyclerView.getPaddingLeft();
                int cw = (recyclerView.getWidth() - recyclerView.getPaddingLeft()) - recyclerView.getPaddingRight();
                for (int pos = 0; pos < cc; pos++) {
                    View child = recyclerView.getChildAt(pos);
                    this.recyclerView.getChildViewHolder(child);

                    float fraction;
                    // A child over the left edge: with width 300, rlp 0 and left -150, fraction is
                    // 0.5, giving -15 degrees hinged on its right side; a child wholly past the
                    // edge gets the full -30.
                    if(child.getLeft() <= rlp && child.getRight() <= rlp + cw)
                    {
                        if(child.getLeft() >= rlp - child.getWidth())
                            fraction = ((1.0F * (float)(rlp - child.getLeft())) / (float)child.getWidth());
                        else
                            fraction = 1.0F;
                        child.setPivotX(child.getWidth());
                        child.setPivotY(0.5F * (float)child.getHeight());
                        child.setRotationY(fraction * -30F);
                    } else
                    if(child.getLeft() > rlp && child.getRight() >= rlp + cw)
                    {
                        // Here rlp - left is negative, so the tilt reverses: left 150, width 300,
                        // rlp 0 gives fraction -0.5 and 15 degrees, hinged on the left side.
                        if(child.getLeft() <= child.getWidth() + rlp)
                            fraction = ((1.0F * (float)(rlp - child.getLeft())) / (float)child.getWidth());
                        else
                            fraction = 0.0F;
                        child.setPivotX(0.0F);
                        child.setPivotY(0.5F * (float)child.getHeight());
                        child.setRotationY(fraction * -30F);
                    } else
                    {
                        // Children inside both edges, or spanning both, are reset so an earlier
                        // tilt does not linger.
                        child.setRotationY(0.0F);
                    }
                }
            }
        }

        public ScrollListener(RecyclerView recyclerView)
        {
            super();
            this.recyclerView = recyclerView;
        }
    }
}
