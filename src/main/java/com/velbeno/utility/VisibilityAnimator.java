package com.velbeno.utility;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Changes a view's visibility with a fade.
 */
public final class VisibilityAnimator {

    private VisibilityAnimator() {
    }

    /**
     * Fades the view in for VISIBLE, otherwise fades it out and then sets the visibility.
     */
    public static void setVisibility(final View view, final int visibility, int durationMs, Animator.AnimatorListener listener) {
        view.animate().cancel();
        ViewPropertyAnimator animator = view.animate().setDuration(durationMs).setListener(listener);
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            animator.alpha(1f);
        } else {
            animator.alpha(0f).withEndAction(() -> view.setVisibility(visibility));
        }
    }
}
