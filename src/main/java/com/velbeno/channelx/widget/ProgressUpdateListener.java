/*
 * Each animator tick copies the animated Integer into the loading bar's progress and asks for a
 * redraw.
 */
package com.velbeno.channelx.widget;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final SlidePlayVideoLoadingProgressBar progressBar;

    ProgressUpdateListener(SlidePlayVideoLoadingProgressBar slidePlayVideoLoadingProgressBar) {
        this.progressBar = slidePlayVideoLoadingProgressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.progressBar.setProgress(((Integer) valueAnimator.getAnimatedValue()).intValue());
        // An exception from postInvalidate is printed and swallowed rather than thrown out of the
        // animator callback.
        try {
            this.progressBar.postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
