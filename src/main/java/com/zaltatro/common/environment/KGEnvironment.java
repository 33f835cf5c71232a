/*
 * Process-wide key-value store behind one singleton, readable and writable from any thread through
 * a ConcurrentHashMap.
 */
package com.zaltatro.common.environment;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of the running app, shared by its parts under numeric keys.
 */
public class KGEnvironment {
    private static final KGEnvironment INSTANCE = new KGEnvironment();

    private final ConcurrentHashMap<Integer, Object> values = new ConcurrentHashMap<>();

    public static KGEnvironment getInstance() {
        return INSTANCE;
    }

    public Object get(int key) {
        return values.get(key);
    }

    public void setValue(int key, Object value) {
        // ConcurrentHashMap refuses null values, so passing null clears the key instead of storing
        // it.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void setBoolean(int key, boolean value) {
        values.put(key, value);
    }

    public long getLong(int key, long defValue) {
        Object value = values.get(key);
        // A missing key, or a value of another type such as an Integer, yields defValue.
        return value instanceof Long ? (Long) value : defValue;
    }
}
