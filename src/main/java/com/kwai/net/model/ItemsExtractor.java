package com.kwai.net.model;

import com.velbeno.retrofit.model.ApiResponse;

import io.reactivex.functions.Function;

/**
 * Maps an API response to its payload.
 */
public final class ItemsExtractor<T> implements Function<ApiResponse<T>, T> {
    @Override
    public final T apply(ApiResponse<T> response) {
        return response.data;
    }
}
