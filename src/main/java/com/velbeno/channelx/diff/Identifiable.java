package com.velbeno.channelx.diff;

/**
 * Lets a model report whether its content is the same as another's, used by the diff instead of
 * equals.
 */
public interface Identifiable
{
    boolean isContentSame(Object other);
}
