/*
 * Wraps a configuration key's name. toString returns that name, so the key prints as its plain
 * text.
 */
package com.zaltatro.common.config;

/**
 * A key of the remote configuration that holds a number.
 */
public final class ConfigKey {
    public final String name;

    public ConfigKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
