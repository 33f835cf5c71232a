package com.zaltatro.common.skinpro.entity;

/**
 * The colours that a skin defines.
 */
public enum SkinColorKey {
    PRIMARY_TEXT,
    COMMON_WIDGET,
    BOLD_LINE
}
