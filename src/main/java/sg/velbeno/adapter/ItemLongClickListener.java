package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {

    private final BaseRecyclerAdapter    adapter;
    private final int                    position;
    private final RecyclerView.ViewHolder holder;

    ItemLongClickListener(BaseRecyclerAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override public final boolean onLongClick(View v) {
        final BaseRecyclerAdapter adapter = this.adapter;
        return adapter.itemLongClickListener != null
                && adapter.itemLongClickListener.onItemLongClick(v, position, holder);
    }
}
