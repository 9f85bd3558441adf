package com.velbeno.gifshow.design.drawable;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.velbeno.gifshow.design.DesignContext;

/**
 * Builds the design library's drawables from colour resource ids; a colour id of 0 leaves a
 * drawable its own colours.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable createRoundedDrawable(int colorRes, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(DesignContext.getContext().getResources().getColor(colorRes));
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static Drawable createNormalDrawable(Drawable drawable, int colorRes) {
        Drawable copy = drawable.getConstantState().newDrawable().mutate();
        if (colorRes != 0) {
            copy.setColorFilter(DesignContext.getContext().getResources().getColor(colorRes), PorterDuff.Mode.SRC_IN);
        }
        return copy;
    }

    /**
     * The normal drawable at 40% of its alpha, as ColorStateUtils does for a pressed colour.
     */
    public static Drawable createPressedDrawable(Drawable drawable, int colorRes) {
        Drawable copy = createNormalDrawable(drawable, colorRes);
        copy.setAlpha((int) (drawable.getAlpha() * 0.4f));
        return copy;
    }
}
