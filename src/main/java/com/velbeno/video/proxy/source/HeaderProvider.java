/*
 * Supplies extra HTTP headers, which HttpSource asks for again on every open.
 */
package com.velbeno.video.proxy.source;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders();
}
