package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    private final BaseRecyclerAdapter    adapter;
    private final RecyclerView.ViewHolder holder;

    ItemLongClickListener(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override public final boolean onLongClick(View v) {
        // read at click time: items inserted or removed above the holder move it without a rebind
        final int position = holder.getAdapterPosition();
        return adapter.itemLongClickListener != null && position != RecyclerView.NO_POSITION
                && adapter.itemLongClickListener.onItemLongClick(v, position, holder);
    }
}
