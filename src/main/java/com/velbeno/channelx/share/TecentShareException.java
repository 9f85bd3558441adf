/*
 * ShareException whose getMessage returns the public mErrorMessage field, so changing that field
 * changes the reported message.
 */
package com.velbeno.channelx.share;

public class TecentShareException extends ShareException {
    public String mErrorMessage = null;

    public TecentShareException(String message) {
        super(message);
        this.mErrorMessage = message;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }
}
