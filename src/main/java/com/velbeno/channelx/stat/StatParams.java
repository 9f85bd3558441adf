/*
 * Builds the common parameters for statistics events, holding only the signed-in user's id.
 */
package com.velbeno.channelx.stat;

import com.velbeno.channelx.account.AccountManager;

import java.util.Properties;

/**
 * Parameters sent with every MTA custom event.
 */
public final class StatParams {

    private StatParams() {
    }

    public static Properties commonParams() {
        // Each call returns a new Properties, so a caller can add its own event keys without
        // changing what other callers get.
        Properties properties = new Properties();
        properties.setProperty("userId", String.valueOf(AccountManager.getInstance().getUserId()));
        return properties;
    }
}
