/*
 * Creates and caches one instance per module class on first use, through its no-argument
 * constructor, while holding the registry's lock. A failed creation is logged and returns null
 * without being cached, so the next get tries again.
 */
package com.zaltatro.framework.module.registry;

import com.zaltatro.common.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's optional modules, one instance each, made on first use; null for a module that
 * can't be made here.
 */
public class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();

    private final Map<Class<?>, Object> modules = new HashMap<>();

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T get(Class<T> moduleClass) {
        Object module = modules.get(moduleClass);
        if (module == null) {
            try {
                // Class.newInstance needs an accessible no-argument constructor; an abstract class
                // or an interface fails here.
                module = moduleClass.newInstance();
                modules.put(moduleClass, module);
            } catch (ReflectiveOperationException | RuntimeException e) {
                LogUtils.logError(e);
                return null;
            }
        }
        return moduleClass.cast(module);
    }
}
