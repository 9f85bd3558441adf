/*
 * Concrete WeChatShare with no added behavior, giving shareVideo an instance that holds the
 * context.
 */
package com.velbeno.channelx.share;

import android.content.Context;

public final class WeChatShareSender extends WeChatShare {

    public WeChatShareSender(Context ctx) {
        super(ctx);
    }

}
