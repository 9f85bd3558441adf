package com.velbeno.utility.reflect;

import java.lang.reflect.Method;

/**
 * Calls a method by name, hidden ones included, searching the target's class and its
 * superclasses.
 */
public final class MethodInvoker {
    private MethodInvoker() {
    }

    /**
     * The method's result, or null when the target is null or no such method can be called.
     */
    public static Object invoke(Object target, String name, Object[] args) {
        for (Class<?> type = target == null ? null : target.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        return method.invoke(target, args);
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
