package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Interface definition for a callback to be invoked when a view is long clicked.
 */
public interface OnItemLongClickListener<VH extends RecyclerView.ViewHolder> {

    /**
     * Called when a view has been clicked and held.
     *
     * @param v   The view that was clicked and held.
     * @param position The adapter position of the viewholder when it was long clicked
     * @param holder The viewholder which wrap the view clicked
     * @return true if the callback consumed the long click
     */
    boolean onItemLongClick(View v, int position, VH holder);

}
