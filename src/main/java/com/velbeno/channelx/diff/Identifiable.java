/*
 * Items implementing this are matched by identity in DiffCallback, and isContentSame decides
 * whether they change.
 */
package com.velbeno.channelx.diff;

public interface Identifiable
{
    boolean isContentSame();
}
