package com.zaltatro.android.common.entity;

/**
 * Marks an entity whose field names are its JSON keys.
 */
public interface INotObfuscateEntity {
}
