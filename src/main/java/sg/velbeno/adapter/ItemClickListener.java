package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final BaseRecyclerAdapter    adapter;
    private final RecyclerView.ViewHolder holder;

    ItemClickListener(BaseRecyclerAdapter adapter, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override public final void onClick(View v) {
        // read at click time: items inserted or removed above the holder move it without a rebind
        final int position = holder.getAdapterPosition();
        if (adapter.itemClickListener != null && position != RecyclerView.NO_POSITION) {
            adapter.itemClickListener.onItemClick(v, position, holder);
        }
    }
}
