/*
 * Holds how long to delay and, in epoch milliseconds, when that delay stops applying.
 */
package com.kwai.net.delay;

public final class DelayRule {
    public long delayMillis;
    public long expireTime;
}
