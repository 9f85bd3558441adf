package com.velbeno.video.proxy.tools;

import java.io.IOException;

/**
 * Ends a transfer that was cancelled while it ran.
 */
public final class ProxyCancelledException extends IOException {
  public ProxyCancelledException(String message) {
    super(message);
  }
}
