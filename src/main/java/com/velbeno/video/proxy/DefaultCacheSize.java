/*
 * Supplies the fixed cache size value 819200 through one shared instance; the private constructor
 * keeps others from being created.
 */
package com.velbeno.video.proxy;

import com.velbeno.utility.Supplier;

public final class DefaultCacheSize
    implements Supplier<Long>
{
    public static final Supplier<Long> INSTANCE = new DefaultCacheSize();

    private DefaultCacheSize()
    {
    }

    @Override
    public final Long get()
    {
        return Long.valueOf(819200L);
    }
}
