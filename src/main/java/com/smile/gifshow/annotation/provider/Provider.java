package com.smile.gifshow.annotation.provider;

/**
 * Hands out an instance of T when asked.
 */
public interface Provider<T> {
    T get();
}
