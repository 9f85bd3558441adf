package com.velbeno.channelx.widget;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that moves one full-size item per swipe, in its layout manager's orientation,
 * and tells its listeners when it settles on another page.
 */
public class PageRecyclerView extends RecyclerView {

    public interface PageChangeListener {
        void onPageChanged(int toPosition, int fromPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<PageChangeListener> pageChangeListeners = new ArrayList<>();
    private int currentPosition;

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void addOnPageChangeListener(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Jumps to a page without telling the listeners; the jump makes it the current page.
     */
    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        currentPosition = position;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || getLayoutManager() == null) {
            return;
        }
        View page = snapHelper.findSnapView(getLayoutManager());
        int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
        if (position != NO_POSITION && position != currentPosition) {
            int fromPosition = currentPosition;
            currentPosition = position;
            for (PageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageChanged(position, fromPosition);
            }
        }
    }
}
