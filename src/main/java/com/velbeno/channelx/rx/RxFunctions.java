package com.velbeno.channelx.rx;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public final class RxFunctions {
    /**
     * For concatMap: whatever comes in, go on with the given source.
     */
    public static <T, R> Function<T, ObservableSource<R>> switchTo(ObservableSource<R> next) {
        return ignored -> next;
    }
}
