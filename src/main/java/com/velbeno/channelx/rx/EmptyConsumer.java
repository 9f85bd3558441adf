package com.velbeno.channelx.rx;

import io.reactivex.functions.Consumer;

/**
 * A consumer that ignores what it gets, for results and errors that need no handling.
 */
public final class EmptyConsumer implements Consumer<Object> {
    public static final EmptyConsumer INSTANCE = new EmptyConsumer();

    @Override
    public void accept(Object ignored) {
    }
}
