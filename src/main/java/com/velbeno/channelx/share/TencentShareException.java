package com.velbeno.channelx.share;

public class TencentShareException extends ShareException {
    public String mErrorMessage = null;

    /**
     * The message is kept in a field as well, and getMessage returns that field.
     */
    public TencentShareException(String message) {
        super(message);
        this.mErrorMessage = message;
    }

    @Override
    public String getMessage() {
        return mErrorMessage;
    }
}
