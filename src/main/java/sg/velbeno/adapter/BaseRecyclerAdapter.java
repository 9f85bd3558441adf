package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import sg.velbeno.util.Logger;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public static final String TAG = BaseRecyclerAdapter.class.getSimpleName();
    public OnItemClickListener<VH> itemClickListener;
    public OnItemLongClickListener<VH> itemLongClickListener;
    HashMap<Integer, VH> viewHolders = new HashMap<>();
    public List<T> items = new LinkedList<>();
    private RecyclerView.AdapterDataObserver observer;

    public final VH getViewHolder(int position) {
        return viewHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public T getItem(int position) {
        if (position >= 0 && position < items.size())
            return items.get(position);
        else return null;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (viewHolders.size() == 0 && observer == null) {
            // keeps the position -> ViewHolder map in step with data changes
            observer = new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    for (VH vh : new ArrayList<>(viewHolders.values())) {
                        unbindViewHolder(vh);
                    }
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    List<VH> tmpViewHolders = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        tmpViewHolders.add(viewHolders.get(i + positionStart));
                    }
                    //向下移动完成后，把相关ViewHolder下移itemCount相匹配，注意，前方已经被新的view占位，不能同时操作
                    for (int i = 0; i < itemCount; i++) {
                        if (tmpViewHolders.get(i) != null)
                            viewHolders.put(positionStart + itemCount + i, tmpViewHolders.get(i));
                    }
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
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    super.onItemRangeMoved(fromPosition, toPosition, itemCount);
                    List<VH> tmpViewHolders = new ArrayList<>();
                    for (int i = 0; i < itemCount; i++) {
                        tmpViewHolders.add(viewHolders.get(i + fromPosition));
                    }
                    // re-key the moved ViewHolders to their target positions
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
            };
            registerAdapterDataObserver(observer);
        }
        viewHolders.put(position, holder);
        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new ItemClickListener(this, position, holder));
            holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, position, holder));
        }
    }

    @Override
    public final void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        Logger.log(TAG, "onViewRecycled unbindViewHolder:" + holder.getLayoutPosition());
        unbindViewHolder(holder);
    }

    public final void unbindViewHolder(VH holder) {
        viewHolders.remove(holder.getLayoutPosition());
        onViewHolderUnbound(holder);
    }

    public void onViewHolderUnbound(VH holder) {

    }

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
