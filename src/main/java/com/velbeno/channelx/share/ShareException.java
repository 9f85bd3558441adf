/*
 * Checked share error; since it is an IOException, it is caught wherever IOException is caught.
 */
package com.velbeno.channelx.share;

import java.io.IOException;

public class ShareException extends IOException {
    private static final long serialVersionUID = 5533780027406917513L;

    public ShareException() {

    }

    public ShareException(String msg) {
        super(msg);
    }
    
}
