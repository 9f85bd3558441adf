package com.velbeno.channelx.rx;

import io.reactivex.Observable;

public final class RxTags {
    /**
     * Names a stream for reading the code; the stream is returned as it is.
     */
    public static <T> Observable<T> tag(String tag, Observable<T> observable) {
        return observable;
    }
}
