package sg.velbeno.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Interface definition for a callback to be invoked when a view is clicked.
 */
public interface OnItemClickListener<VH extends RecyclerView.ViewHolder> {

    /**
     * Called when a view has been clicked.
     *
     * @param v        The view that was clicked.
     * @param position The adapter position of the viewholder when it was clicked
     * @param holder   The viewholder which wrap the view clicked
     */
    void onItemClick(View v, int position, VH holder);

}
