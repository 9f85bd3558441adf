/*
 * Turns a color resource into a ColorStateList with a dimmed pressed state, and returns lists that
 * are already stateful unchanged.
 */
package com.velbeno.gifshow.design.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import com.velbeno.gifshow.design.DesignContext;

public final class ColorStateUtils {
    public static ColorStateList createColorStateList(int colorRes) {
        ColorStateList colorStateList = DesignContext.getContext().getResources().getColorStateList(colorRes);
        if (colorStateList.isStateful()) {
            return colorStateList;
        }
        // Order matters because the first matching state spec wins, so enabled-and-pressed comes
        // before the wildcard; an opaque color with alpha 255 gets alpha 102 when pressed.
        int defaultColor = colorStateList.getDefaultColor();
        // Pressed state uses the default color at 40% of its alpha.
        return new ColorStateList(new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, StateSet.WILD_CARD}, new int[]{Color.argb((int) (Color.alpha(defaultColor) * 0.4f), Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor)), defaultColor});
    }
}
