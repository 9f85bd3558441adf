package com.velbeno.channelx.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The feed's sideways pager, which can be shown scaled down (never below its minimum scale) and
 * animates back to its scale through zoomRunnable. It scales from its top edge, and
 * PageScaleListener keeps it centred.
 */
public class ScaleablePageRecyclerView extends PageRecyclerView {
    private float minScale = 1f;
    private float scale = 1f;

    /**
     * Animates the pager from the scale it shows to its current scale.
     */
    public final Runnable zoomRunnable = new Runnable() {
        @Override
        public void run() {
            ValueAnimator animator = ValueAnimator.ofFloat(getScaleY(), scale);
            animator.addUpdateListener(new PageScaleListener(ScaleablePageRecyclerView.this));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    setScaleX(value);
                    setScaleY(value);
                }
            });
            animator.start();
        }
    };

    public ScaleablePageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPivotY(0);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        scale = Math.max(scale, minScale);
    }

    /**
     * The scale the pager is at or animates to; below 1 it is zoomed out.
     */
    public float getMaxScale() {
        return scale;
    }

    public void resetScale() {
        scale = 1f;
    }
}
