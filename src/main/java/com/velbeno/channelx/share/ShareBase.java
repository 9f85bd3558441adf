/*
 * Base for share helpers: it holds the context and the private "share" preferences file, which is
 * opened once at construction.
 */
package com.velbeno.channelx.share;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class ShareBase {
    protected Context context;
    protected SharedPreferences prefs;

    public ShareBase(Context ctx) {
        this.context = ctx;
        this.prefs = ctx.getSharedPreferences("share", 0);
    }
}
