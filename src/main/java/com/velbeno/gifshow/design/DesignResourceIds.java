/*
 * Republishes the application's R ids under fixed names for the design dialogs, grouped by
 * resource kind. Each constant copies one R value, so design code reads its ids from here instead
 * of from the app package.
 */
package com.velbeno.gifshow.design;

import com.velbeno.channelx.R;

/**
 * The resource ids the design dialogs use, as the app's R gives them.
 */
public final class DesignResourceIds {
    /**
     * No instances: the class only groups constants.
     */
    private DesignResourceIds() {
    }

    /**
     * Colour resource ids, named as in R.
     */
    public static final class ColorIds {
        public static final int color_177fe2 = R.color.color_177fe2;
        public static final int color_000000_alpha_54 = R.color.color_000000_alpha_54;
        public static final int color_000000_alpha_8 = R.color.color_000000_alpha_8;
        public static final int color_000000_alpha_24 = R.color.color_000000_alpha_24;
    }

    /**
     * The two dialog layouts the design code inflates.
     */
    public static final class LayoutIds {
        public static final int design_dialog = R.layout.design_dialog;
        public static final int design_icon_dialog = R.layout.design_icon_dialog;
    }

    public static final class StyleIds {
        public static final int Design_Widget_Dialog_Translucent = R.style.Design_Widget_Dialog_Translucent;
    }

    /**
     * View ids, used as they appear in R.
     */
    public static final class ViewIds {
        public static final int message_tv = R.id.message_tv;
        public static final int title_tv = R.id.title_tv;
        public static final int positive_btn = R.id.positive_btn;
        public static final int negative_btn = R.id.negative_btn;
        public static final int icon_iv = R.id.icon_iv;
        public static final int close_iv = R.id.close_iv;
    }
}
