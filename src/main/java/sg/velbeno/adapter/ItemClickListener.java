package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    private final BaseRecyclerAdapter    adapter;
    private final int                    position;
    private final RecyclerView.ViewHolder holder;

    ItemClickListener(BaseRecyclerAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override public final void onClick(View v) {
        final BaseRecyclerAdapter adapter = this.adapter;
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(v, position, holder);
        }
    }
}
