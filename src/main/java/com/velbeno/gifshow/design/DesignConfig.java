/*
 * Holds the app-wide design settings in five groups (text colors, button colors, shape, size and
 * style) plus a source for the Context. Instances come from ConfigBuilder.build, which starts from
 * a config whose groups all hold defaults and then replaces each group the caller set; the groups
 * are assigned by reference, not copied. The dialogs read these groups through DesignContext.
 */
package com.velbeno.gifshow.design;

import android.content.Context;

public final class DesignConfig {
    public final ContextProvider contextProvider;
    public TextColors textColors;
    public ButtonColors buttonColors;
    public ShapeConfig shapeConfig;
    public SizeConfig sizeConfig;
    public StyleConfig styleConfig;

    /**
     * Collects optional groups in public fields; a field left null keeps the default group when
     * build runs.
     */
    public static final class ConfigBuilder {
        public TextColors textColors;
        public ButtonColors buttonColors;
        public ShapeConfig shapeConfig;
        public SizeConfig sizeConfig;
        public StyleConfig styleConfig;
        public final ContextProvider contextProvider;

        public ConfigBuilder(ContextProvider contextProvider) {
            this.contextProvider = contextProvider;
        }

        /**
         * A config with the groups set here, and the defaults for the others.
         */
        public DesignConfig build() {
            // The private constructor fills every group with a fresh default, so groups left null
            // here still end up non-null in the result.
            DesignConfig config = new DesignConfig(contextProvider);
            if (textColors != null) config.textColors = textColors;
            if (buttonColors != null) config.buttonColors = buttonColors;
            if (shapeConfig != null) config.shapeConfig = shapeConfig;
            if (sizeConfig != null) config.sizeConfig = sizeConfig;
            if (styleConfig != null) config.styleConfig = styleConfig;
            return config;
        }
    }

    public static final class StyleConfig {
        public int strokeWidth;
        public StyleMarker style;

        public StyleConfig() {
            this.strokeWidth = 0;
            this.style = null;
        }
    }

    public interface StyleMarker {
    }

    public static final class SizeConfig {
        public int spacing;

        public SizeConfig() {
            this.spacing = 0;
        }
    }

    public static final class ShapeConfig {
        public int radius;

        public ShapeConfig() {
            this.radius = 0;
        }
    }

    /**
     * The color fields hold color resource ids, not color values: DesignIconDialog passes them to
     * ColorStateUtils and BackgroundStateDrawable, which resolve them.
     */
    public static final class ButtonColors {
        public int cornerRadius;
        public int disabledColor;
        public int elevation;
        public int primaryColor;
        /** Drawable resource of the close button; zero hides it. */
        public int closeIcon;

        public ButtonColors() {
            this.elevation = 0;
            this.cornerRadius = 0;
            this.closeIcon = 0;
            this.primaryColor = DesignResourceIds.ColorIds.color_177fe2;
            this.disabledColor = DesignResourceIds.ColorIds.color_000000_alpha_54;
        }
    }

    /**
     * primaryColor and disabledColor are color resource ids that DesignAlertDialog turns into
     * default button text colors; windowAnimations is the style both dialogs fall back to when
     * they have none of their own.
     */
    public static final class TextColors {
        public int disabledColor;
        public int primaryColor;
        public int windowAnimations;

        public TextColors() {
            this.windowAnimations = 0;
            this.primaryColor = DesignResourceIds.ColorIds.color_177fe2;
            this.disabledColor = DesignResourceIds.ColorIds.color_000000_alpha_54;
        }
    }

    /**
     * Queried on every DesignContext.getContext call, so the Context is fetched anew each time
     * rather than cached.
     */
    public interface ContextProvider {
        Context getContext();
    }

    private DesignConfig(ContextProvider contextProvider) {
        this.contextProvider = contextProvider;
        this.textColors = new TextColors();
        this.buttonColors = new ButtonColors();
        this.shapeConfig = new ShapeConfig();
        this.sizeConfig = new SizeConfig();
        this.styleConfig = new StyleConfig();
    }
}
