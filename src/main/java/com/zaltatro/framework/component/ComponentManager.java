/*
 * A process-wide registry that keeps one component object for each runtime class, in registration
 * order.
 */
package com.zaltatro.framework.component;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the app's components, one per type.
 */
public class ComponentManager {
    private static final ComponentManager instance = new ComponentManager();

    /**
     * Keyed by getClass(), so a subclass instance is stored under its own class, not under its
     * parent.
     */
    private final Map<Class<?>, Object> components = new LinkedHashMap<>();

    public static ComponentManager getInstance() {
        return instance;
    }

    public synchronized void register(Object component) {
        // Registering a second object of the same class replaces the first but keeps its place in
        // the order. A null component throws.
        components.put(component.getClass(), component);
    }
}
