/*
 * Builds a button background from a color resource and a corner radius: when enabled and pressed,
 * it stacks a color_000000_alpha_8 shape over the base shape, and otherwise it shows the base
 * shape alone.
 */
package com.velbeno.gifshow.design.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.velbeno.gifshow.design.DesignResourceIds;

public final class BackgroundStateDrawable extends StateListDrawable {
    private BackgroundStateDrawable(int colorRes, int radius, boolean z) {
        // The pressed entry must be added before the wildcard, because a StateListDrawable uses
        // the first state set that matches.
        addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new LayerDrawable(new Drawable[]{DrawableUtils.createRoundedDrawable(colorRes, radius), DrawableUtils.createRoundedDrawable(DesignResourceIds.ColorIds.color_000000_alpha_8, radius)}));
        addState(StateSet.WILD_CARD, DrawableUtils.createRoundedDrawable(colorRes, radius));
    }

    public BackgroundStateDrawable(int colorRes, int radius) {
        this(colorRes, radius, false);
    }
}
