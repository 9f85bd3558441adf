package com.velbeno.gifshow.design.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import com.velbeno.gifshow.design.DesignResourceIds;

/**
 * A rounded background whose pressed state stacks a translucent black overlay on top of the base
 * colour.
 */
public final class BackgroundStateDrawable extends StateListDrawable {
    private BackgroundStateDrawable(int i, int i2, boolean z) {
        addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, new LayerDrawable(new Drawable[]{DrawableUtils.createRoundedDrawable(i, i2), DrawableUtils.createRoundedDrawable(DesignResourceIds.ColorIds.color_000000_alpha_8, i2)}));
        // The wildcard entry must stay last, or it would shadow the pressed entry.
        addState(StateSet.WILD_CARD, DrawableUtils.createRoundedDrawable(i, i2));
    }

    public BackgroundStateDrawable(int i, int i2) {
        this(i, i2, false);
    }
}
