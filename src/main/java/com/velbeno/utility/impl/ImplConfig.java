/*
 * Collects implementation registrations in one static map keyed by interface class, each key
 * holding its Registration objects in the order register was called.
 */
package com.velbeno.utility.impl;

import android.support.annotation.Keep;

import com.smile.gifshow.annotation.provider.Provider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class ImplConfig {
  private static final Map<Class, List<ImplRegistry.Registration>> sMappings = new HashMap();
  public static final String IMPL_INVOKER_ID = "IMPL_REG";

  public static void doRegister() {
  }

  /**
   * Runs doRegister, whose body is empty, and then returns the shared map itself rather than a
   * copy, so callers see live state.
   */
  public static Map<Class, List<ImplRegistry.Registration>> getConfig() {
    doRegister();
    return sMappings;
  }

  /**
   * A repeated call for the same interface appends another Registration instead of replacing one;
   * priority is stored but not used to order the list.
   */
  public static <T> void register(Class<T> interfaceClass, Provider<? extends T> implProvider, int priority) {
    ImplRegistry.Registration registration = new ImplRegistry.Registration(interfaceClass, implProvider, priority);
    List registrations = sMappings.get(registration.type);
    if (registrations == null) {
      registrations = new ArrayList();
      sMappings.put(registration.type, registrations);
    }
    registrations.add(registration);
  }
}
