/*
 * Each animator tick sets the page view's y to height × (1 − animated Float) / 2; for a 1000-pixel
 * view, 1.0 gives 0 and 0.8 gives 100.
 */
package com.velbeno.channelx.widget;

import android.animation.ValueAnimator;

final class PageScaleListener implements ValueAnimator.AnimatorUpdateListener {
    private final ScaleablePageRecyclerView pageView;

    PageScaleListener(ScaleablePageRecyclerView scaleablePageRecyclerView) {
        this.pageView = scaleablePageRecyclerView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.pageView.setY((this.pageView.getHeight() * (1.0f - ((Float) valueAnimator.getAnimatedValue()).floatValue())) / 2.0f);
    }
}
