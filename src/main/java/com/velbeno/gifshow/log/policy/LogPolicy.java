package com.velbeno.gifshow.log.policy;

/**
 * How log events are handled; Save tells DbLogStore how to store a new event.
 */
public final class LogPolicy {

    public enum Save {
        /** Stored and loaded by loadPending. */
        NORMAL,
        /** Stored but left out of loadPending; only loadBefore returns it. */
        DELAY,
        /** Not stored. */
        DROP
    }
}
