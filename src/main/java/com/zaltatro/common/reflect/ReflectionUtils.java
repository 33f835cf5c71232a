/*
 * Reads a static field by name through reflection, falling back to a given default when the class
 * lacks that field.
 */
package com.zaltatro.common.reflect;

import java.lang.reflect.Field;

/**
 * Reads fields that a platform build may or may not have.
 */
public class ReflectionUtils {

    /** The value of the static field, or defValue when the class has no such field. */
    public static Object getStaticField(Class<?> cls, String name, Object defValue) {
        try {
            Field field = cls.getDeclaredField(name);
            // Lets private fields be read too.
            field.setAccessible(true);
            return field.get(null);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return defValue;
        }
    }
}
