/*
 * Exposes one shared DesignContext whose config field feeds static lookups for the Context, text
 * colors and button colors. config starts null and must be assigned before any lookup, or the
 * lookup throws NullPointerException.
 */
package com.velbeno.gifshow.design;

import android.content.Context;

public final class DesignContext {
    public DesignConfig config;

    public static final class SingletonHolder {
        private static final DesignContext instance = new DesignContext();

        public static DesignContext getInstance() {
            return instance;
        }
    }

    public static Context getContext() {
        return SingletonHolder.getInstance().config.contextProvider.getContext();
    }

    public static DesignConfig.TextColors getTextColors() {
        return SingletonHolder.getInstance().config.textColors;
    }

    public static DesignConfig.ButtonColors getButtonColors() {
        return SingletonHolder.getInstance().config.buttonColors;
    }

    private DesignContext() {
    }
}
