package com.velbeno.video.proxy.tools;

import java.io.IOException;

/**
 * The origin answered with an HTTP status that is not a success.
 */
public final class ProxyHttpException extends IOException {
  public ProxyHttpException(int code) {
    super("HTTP status " + code);
  }
}
