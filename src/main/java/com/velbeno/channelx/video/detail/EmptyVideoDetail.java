/*
 * Type with no fields or methods; an instance carries no data.
 */
package com.velbeno.channelx.video.detail;

public final class EmptyVideoDetail
{
}
