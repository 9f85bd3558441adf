package com.velbeno.channelx.diff;

import java.util.List;

/**
 * Compares two item snapshots for list diffing; both lists must stay unchanged while the diff
 * runs.
 */
public final class DiffCallback<MODEL> extends android.support.v7.e.b.a_2
{
    private final List<MODEL> oldList;
    private final List<MODEL> newList;

    public DiffCallback(List<MODEL> oldList, List<MODEL> newList)
    {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public final int a()
    {
        return oldList.size();
    }

    @Override
    public final int b()
    {
        return newList.size();
    }

    /**
     * Two nulls match; one null never matches. Identifiable items answer from the old item alone,
     * others fall back to equals.
     */
    @Override
    public final boolean a(int oldItemPosition, int newItemPosition)
    {
        MODEL oldItem = oldList.get(oldItemPosition);
        MODEL newItem = newList.get(newItemPosition);
        if (oldItem != null && newItem != null) {
            if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
                return ((Identifiable) oldItem).isContentSame();
            }
            return oldItem.equals(newItem);
        }
        return oldItem == newItem;
    }

    /**
     * Non-Identifiable items are always treated as matching here.
     */
    @Override
    public final boolean b(int oldItemPosition, int newItemPosition)
    {
        MODEL oldItem = oldList.get(oldItemPosition);
        MODEL newItem = newList.get(newItemPosition);
        if (oldItem instanceof Identifiable && newItem instanceof Identifiable) {
            return ((Identifiable) oldItem).isContentSame();
        }
        return true;
    }
}
