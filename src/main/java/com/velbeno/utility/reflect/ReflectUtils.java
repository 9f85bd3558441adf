package com.velbeno.utility.reflect;

import java.lang.reflect.Field;

/**
 * Reads and writes a field by name, searching the object's class and its superclasses. A missing
 * field reads as null and is not written.
 */
public final class ReflectUtils {
    public static Object getField(Object target, String name) {
        Field field = findField(target.getClass(), name);
        try {
            return field == null ? null : field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    public static void setField(Object target, String name, Object value) {
        Field field = findField(target.getClass(), name);
        try {
            if (field != null) {
                field.set(target, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
