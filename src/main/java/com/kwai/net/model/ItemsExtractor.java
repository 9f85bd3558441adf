package com.kwai.net.model;

import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

/**
 * Maps an API response to its payload.
 */
public final class ItemsExtractor<T> implements Function {
    /**
     * Unchecked cast; a non-ApiResponse input throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return ((ApiResponse) obj).data;
    }
}
