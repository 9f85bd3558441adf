package com.velbeno.gifshow.design.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;

import com.velbeno.gifshow.design.DesignContext;
import com.velbeno.utility.utils.SystemUtil;

/**
 * A StateListDrawable picks the first matching state set, so the more specific states are added
 * before the wildcard fallback.
 */
public final class IconStateDrawable extends StateListDrawable {
    private IconStateDrawable(Drawable drawable, int i, int i2, boolean z) {
        // The disabled entry is added first so that it takes priority over every other state.
        if (z) {
            Drawable drawable2;
            int[] iArr = {-android.R.attr.state_enabled};
            if (SystemUtil.isLollipopOrLater(Build.VERSION_CODES.LOLLIPOP)) {
                // mutate() keeps the alpha change from reaching other drawables that share the
                // same constant state.
                drawable2 = drawable.getConstantState().newDrawable().mutate();
                drawable2.setAlpha((int) (((float) drawable.getAlpha()) * 0.4f));
            } else {
                // Older versions get the translucent icon rendered into a bitmap.
                drawable2 = drawable.getConstantState().newDrawable().mutate();
                // Requires a positive intrinsic size. Drawables without one, such as plain colour
                // drawables, cannot be rendered into a bitmap this way.
                Bitmap createBitmap = Bitmap.createBitmap(drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                drawable2.setAlpha((int) (((float) drawable.getAlpha()) * 0.4f));
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
                drawable2.draw(canvas);
                drawable2 = new BitmapDrawable(DesignContext.getContext().getResources(), createBitmap);
            }
            addState(iArr, drawable2);
        }
        // Selected-state variants are added only when a positive selected colour is given. They
        // come before the plain pressed and normal entries so that they win when the view is
        // selected.
        if (i2 > 0) {
            addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, android.R.attr.state_pressed}, DrawableUtils.createPressedDrawable(drawable, i2));
            addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, DrawableUtils.createNormalDrawable(drawable, i2));
        }
        addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, DrawableUtils.createPressedDrawable(drawable, i));
        addState(StateSet.WILD_CARD, DrawableUtils.createNormalDrawable(drawable, i));
    }

    /**
     * Loads the drawable from a resource id through the design context.
     */
    public IconStateDrawable(int i, int i2, int i3, boolean z) {
        this(DesignContext.getContext().getResources().getDrawable(i), i2, i3, z);
    }

    private IconStateDrawable(int i, int i2, boolean z) {
        this(i, 0, 0, false);
    }

    /**
     * Builds the icon with zero colours and no disabled state.
     */
    public IconStateDrawable(int i) {
        this(i, 0, false);
    }
}
