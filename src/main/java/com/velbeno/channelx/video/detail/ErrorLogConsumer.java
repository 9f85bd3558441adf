/*
 * RxJava error consumer that logs each Throwable it receives under the "FeedsGroupPresenter" tag.
 * A single shared instance is exposed through INSTANCE, and the private constructor blocks any
 * other.
 */
package com.velbeno.channelx.video.detail;

import io.reactivex.functions.Consumer;
import sg.velbeno.util.Logger;

final class ErrorLogConsumer implements Consumer
{
    static final Consumer INSTANCE = new ErrorLogConsumer();

    private ErrorLogConsumer()
    {}

    @Override
    public final void accept(Object obj)
    {
        // Assumes only Throwables reach this consumer; anything else throws ClassCastException.
        Throwable throwable = (Throwable) obj;
        Logger.log("FeedsGroupPresenter", (new StringBuilder()).append("onError ").append(throwable).toString());
    }
}
