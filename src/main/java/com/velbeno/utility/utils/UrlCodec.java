/*
 * Wraps URLEncoder and URLDecoder with UTF-8, which every Java platform must support, so the
 * checked exception is rethrown unchecked. Encoding writes a space as "+", so "a b/c" becomes
 * "a+b%2Fc".
 */
package com.velbeno.utility.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL encoding in UTF-8 ("/" and ":" are encoded too).
 */
public final class UrlCodec {
  private UrlCodec() {
  }

  public static String encode(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }

  public static String decode(String value) {
    try {
      return URLDecoder.decode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException(e);
    }
  }
}
