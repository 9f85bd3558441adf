/*
 * Declares static storage for implementation lookup, a concurrent map of instances and a map of
 * providers, both keyed by class, plus a volatile initialization flag.
 */
package com.velbeno.utility.impl;

import com.smile.gifshow.annotation.provider.Provider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ImplRegistry {
  private static final Map<Class<?>, Object> instances = new ConcurrentHashMap();
  private static final Map<Class<?>, Provider<?>> providers = new HashMap();
  private static volatile boolean initialized = false;

  /**
   * Immutable record of one interface binding with its provider and priority, built by
   * ImplConfig.register.
   */
  static final class Registration {
    public final Class<?> type;
    public final Provider<?> provider;
    public final int priority;

    public Registration(Class<?> interfaceClass, Provider<?> implProvider, int priority) {
      this.type = interfaceClass;
      this.provider = implProvider;
      this.priority = priority;
    }
  }
}
