/*
 * DiffUtil callback comparing two lists position by position. Identifiable items match only when
 * they are the same object, and their content check is the old item's isContentSame. Every other
 * matched pair counts as unchanged, so it never produces a change notification.
 */
package com.velbeno.channelx.diff;

import android.support.v7.util.DiffUtil;

import java.util.List;

public final class DiffCallback<MODEL> extends DiffUtil.Callback
{
    private final List<MODEL> oldList;
    private final List<MODEL> newList;

    public DiffCallback(List<MODEL> oldList, List<MODEL> newList)
    {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int getOldListSize()
    {
        return oldList.size();
    }

    @Override
    public final int getNewListSize()
    {
        return newList.size();
    }

    /**
     * Two nulls match; one null never matches. Identifiable items match only as the same object,
     * others fall back to equals.
     */
    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
    {
        MODEL oldItem = oldList.get(oldItemPosition);
        MODEL newItem = newList.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
                return oldItem == newItem;
            }
            return oldItem.equals(newItem);
        }
        return oldItem == newItem;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
    {
        MODEL oldItem = oldList.get(oldItemPosition);
        MODEL newItem = newList.get(newItemPosition);
        if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
            // Only the old item is asked. When it answers false, DiffUtil reports a change at that
            // position.
            return ((Identifiable) oldItem).isContentSame();
        }
        // Pairs where either item is not Identifiable, including nulls, count as unchanged.
        return true;
    }
}
