/*
 * Manages the overlays of a list container. onFinishInflate finds or creates the list, adds a
 * loading spinner, a tips text and a load-more spinner on top, and hides them. Callers then switch
 * states: showLoading hides the tips, and a tip hides the loading spinner. The load-more spinner
 * is switched on its own and can show alongside the others. Every method except the constructor
 * needs onFinishInflate to have run first, because the fields are null until then.
 */
package com.velbeno.channelx.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbeno.channelx.R;

/**
 * A RecyclerView with tips laid over it: loading, empty, an error that retries on a tap, and a
 * load-more spinner at the bottom. The RecyclerView is the child with id recyclerView, made here
 * when the layout gives none.
 */
public class TipsRecyclerViewContainer extends FrameLayout {
    private RecyclerView recyclerView;
    private ProgressBar loadingView;
    private TextView tipsView;
    private ProgressBar loadMoreView;

    public TipsRecyclerViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so a list declared in the layout XML is found here.
        recyclerView = findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setId(R.id.recyclerView);
            addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The overlays are added after the list, so FrameLayout draws them above it.
        loadingView = new ProgressBar(getContext());
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tipsView = new TextView(getContext());
        tipsView.setGravity(Gravity.CENTER);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadMoreView = new ProgressBar(getContext());
        addView(loadMoreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        // Both calls together hide all three overlays, so the container starts showing only the
        // list.
        hideTips();
        hideLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void showLoading() {
        // Hides any empty or error tip so it cannot cover the spinner.
        tipsView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        showTips(getResources().getString(R.string.tips_empty), null);
    }

    /**
     * Passing a null retryListener shows the message as a tip that cannot be tapped.
     */
    public void showError(String message, OnClickListener retryListener) {
        showTips(message, retryListener);
    }

    private void showTips(String text, OnClickListener listener) {
        loadingView.setVisibility(View.GONE);
        tipsView.setText(text);
        // A null listener removes any earlier retry handler and makes the tip unclickable, so the
        // empty tip ignores taps.
        tipsView.setOnClickListener(listener);
        tipsView.setClickable(listener != null);
        tipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading, empty and error tips, leaving the list in view.
     */
    public void hideTips() {
        loadingView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }

    public void showLoadMore() {
        loadMoreView.setVisibility(View.VISIBLE);
    }

    public void hideLoadMore() {
        loadMoreView.setVisibility(View.GONE);
    }
}
