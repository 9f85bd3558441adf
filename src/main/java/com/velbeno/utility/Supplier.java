/*
 * A source of values that takes no arguments and gives its value through get.
 */
package com.velbeno.utility;

public interface Supplier<T> {
    T get();
}
