package com.velbeno.retrofit.consumer;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Hooks every service stream passes through on completion and on error; they do nothing.
 */
public final class ResponseHandlers {
    public static final Action ON_COMPLETE = () -> { };
    public static final Consumer<Throwable> ON_ERROR = throwable -> { };
}
