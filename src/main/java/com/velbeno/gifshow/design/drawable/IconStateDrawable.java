/*
 * Builds a state-dependent icon from a drawable, adding entries in priority order. First comes an
 * optional disabled copy at reduced alpha, then selected-and-pressed and selected variants when a
 * selected color is given, then pressed and default variants from the main color. The public
 * resource constructors load the drawable through DesignContext. The single-argument form passes
 * zeros and false, so it gets only the pressed and default entries.
 */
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

public final class IconStateDrawable extends StateListDrawable {
    private IconStateDrawable(Drawable drawable, int colorRes, int selectedColorRes, boolean withDisabledState) {
        if (withDisabledState) {
            Drawable disabledDrawable;
            // A negative state id matches when that state is absent, so this entry applies to any
            // disabled view; it is added first so it wins over every later entry.
            int[] disabledState = {-android.R.attr.state_enabled};
            if (SystemUtil.isLollipopOrLater(Build.VERSION_CODES.LOLLIPOP)) {
                // mutate gives the copy its own state, so lowering its alpha leaves the source
                // drawable used by the other entries unchanged; alpha 255 becomes 102.
                disabledDrawable = drawable.getConstantState().newDrawable().mutate();
                disabledDrawable.setAlpha((int) (drawable.getAlpha() * 0.4f));
            } else {
                // Older versions get the translucent icon rendered into a bitmap.
                disabledDrawable = drawable.getConstantState().newDrawable().mutate();
                // Bitmap.createBitmap rejects sizes that are not positive, so this path needs a
                // drawable with a positive intrinsic width and height.
                Bitmap bitmap = Bitmap.createBitmap(disabledDrawable.getIntrinsicWidth(), disabledDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                disabledDrawable.setAlpha((int) (drawable.getAlpha() * 0.4f));
                disabledDrawable.setBounds(0, 0, disabledDrawable.getIntrinsicWidth(), disabledDrawable.getIntrinsicHeight());
                disabledDrawable.draw(canvas);
                disabledDrawable = new BitmapDrawable(DesignContext.getContext().getResources(), bitmap);
            }
            addState(disabledState, disabledDrawable);
        }
        // A selected color of 0 or less skips both selected entries, so selected views fall
        // through to the pressed and default entries.
        if (selectedColorRes > 0) {
            addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected, android.R.attr.state_pressed}, DrawableUtils.createPressedDrawable(drawable, selectedColorRes));
            addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, DrawableUtils.createNormalDrawable(drawable, selectedColorRes));
        }
        addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, DrawableUtils.createPressedDrawable(drawable, colorRes));
        addState(StateSet.WILD_CARD, DrawableUtils.createNormalDrawable(drawable, colorRes));
    }

    public IconStateDrawable(int drawableRes, int colorRes, int selectedColorRes, boolean withDisabledState) {
        this(DesignContext.getContext().getResources().getDrawable(drawableRes), colorRes, selectedColorRes, withDisabledState);
    }

    private IconStateDrawable(int drawableRes, int i2, boolean z) {
        this(drawableRes, 0, 0, false);
    }

    public IconStateDrawable(int drawableRes) {
        this(drawableRes, 0, false);
    }
}
