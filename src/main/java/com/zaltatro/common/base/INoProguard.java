package com.zaltatro.common.base;

/**
 * Marks a class whose names must survive obfuscation (Gson entities, reflective plugins).
 */
public interface INoProguard {
}
