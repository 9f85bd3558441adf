package com.velbeno.video.proxy.cache;

/**
 * Carried by ProxyConfig and handed to FileProxyCache; nothing calls it.
 */
public interface Connector {
}
