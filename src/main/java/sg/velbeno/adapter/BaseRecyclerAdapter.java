/*
 * Adapter base that holds its items in a list and keeps a map from adapter position to each
 * currently bound ViewHolder, so a caller can fetch the holder showing a given row. The map is
 * filled on bind, emptied on recycle, and re-keyed by a data observer that registers itself on the
 * first bind and follows insert, remove, move and change notifications. Clicks and long clicks on
 * each bound row go through small listener objects that forward to the public listener fields with
 * the holder's current adapter position.
 */
package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import sg.velbeno.util.Logger;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    public OnItemClickListener<VH> itemClickListener;
    public OnItemLongClickListener<VH> itemLongClickListener;
    /**
     * Holds only holders bound right now; a position with no entry makes getViewHolder return
     * null.
     */
    HashMap<Integer, VH> viewHolders = new HashMap<>();
    public List<T> items = new LinkedList<>();
    private RecyclerView.AdapterDataObserver observer;

    public final VH getViewHolder(int position) {
        return viewHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever it moves.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        // Out-of-range positions, including -1, give null instead of an exception.
        if (position >= 0 && position < items.size())
            return items.get(position);
        else return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Registered lazily on the first bind, and only once, because the observer field stays set
        // afterwards.
        if (viewHolders.size() == 0 && observer == null) {
            // keeps the position -> ViewHolder map in step with data changes
            observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    // Copied first because unbindViewHolder removes entries from the map being
                    // walked.
                    for (VH vh : new ArrayList<>(viewHolders.values())) {
                        unbindViewHolder(vh);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    // every ViewHolder from positionStart on moves down by itemCount; the new
                    // items' positions stay empty until they are bound
                    shift(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    super.onItemRangeChanged(positionStart, itemCount);
                    unbindRange(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    super.onItemRangeRemoved(positionStart, itemCount);
                    unbindRange(positionStart, itemCount);
                    // Example: keys {0..4}, removing 2 items at 1 unbinds the holders at 1 and 2,
                    // then 3 becomes 1 and 4 becomes 2.
                    shift(positionStart + itemCount, -itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    List<VH> tmpViewHolders = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        // Positions that had no bound holder come back as null and are skipped
                        // when put back below.
                        tmpViewHolders.add(viewHolders.remove(i + fromPosition));
                    }
                    // the ViewHolders between close the gap, then the moved ones take their
                    // target positions
                    shift(fromPosition + itemCount, -itemCount);
                    shift(toPosition, itemCount);
                    for (int i = 0; i < itemCount; i++) {
                        if (tmpViewHolders.get(i) != null)
                            viewHolders.put(toPosition + i, tmpViewHolders.get(i));
                    }
                }

                private void unbindRange(int positionStart, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        VH vh = viewHolders.get(i + positionStart);
                        if (vh != null) {
                            unbindViewHolder(vh);
                        }
                    }
                }

                // re-keys every ViewHolder from start on by offset, taking the keys in the order
                // that frees each target before it is written
                private void shift(int start, int offset) {
                    TreeSet<Integer> keys = new TreeSet<>(viewHolders.keySet());
                    // Example: shift(2, 1) on keys {1,2,3} takes 3 then 2, giving {1,3,4};
                    // shift(3, -2) on {0,3,4} takes 3 then 4, giving {0,1,2}.
                    for (int key : offset > 0 ? keys.descendingSet() : keys) {
                        if (key >= start)
                            viewHolders.put(key + offset, viewHolders.remove(key));
                    }
                }
            };
            registerAdapterDataObserver(observer);
        }
        // Replaces whatever holder was stored for this position.
        viewHolders.put(position, holder);
        if (holder.itemView != null) {
            // Fresh listeners on each bind; they keep the holder rather than the position, so the
            // row is resolved when tapped.
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
        }
    }

    @Override
    public final void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        // Final so the map stays in step; subclasses react through onViewHolderUnbound instead.
        Logger.log(TAG, "onViewRecycled unbindViewHolder:" + holder.getLayoutPosition());
        unbindViewHolder(holder);
    }

    public final void unbindViewHolder(VH holder) {
        // by identity: a removed holder is recycled with the position before its own
        viewHolders.values().remove(holder);
        onViewHolderUnbound(holder);
    }

    /**
     * Empty hook called after a holder leaves the map, on recycle or on a data change; override to
     * release per-row resources.
     */
    public void onViewHolderUnbound(VH holder) {

    }

    /**
     * These mutators change only the list and send no notification; the position map follows only
     * when the matching notify call reaches the observer.
     */
    public final BaseRecyclerAdapter<T, VH> add(T t) {
        items.add(t);
        return this;
    }

    public final BaseRecyclerAdapter<T, VH> addAll(Collection<T> t) {
        items.addAll(t);
        return this;
    }

    public final BaseRecyclerAdapter<T, VH> add(int i,T t) {
        items.add(i, t);
        return this;
    }


    public final BaseRecyclerAdapter<T, VH> remove(T t) {
        items.remove(t);
        return this;
    }

    /**
     * Clears and then copies, so the same list instance stays in items and the passed list is not
     * kept.
     */
    public final BaseRecyclerAdapter<T, VH> setItems(List<T> newItems) {
        items.clear();
        items.addAll(newItems);
        return this;
    }

    public BaseRecyclerAdapter<T, VH> clear() {
        items.clear();
        return this;
    }
}
