/*
 * Names the colour slots that SkinColorUtil.getColor maps to fixed values.
 */
package com.zaltatro.common.skinpro.entity;

/**
 * The colours that a skin defines.
 */
public enum SkinColorKey {
    PRIMARY_TEXT,
    COMMON_WIDGET,
    BOLD_LINE,
    USER_RANK,
    LABEL,
    GRADIENT_COLOR,
    INPUT_BOX,
    BASIC_WIDGET,
    PLAYINGBAR_PROGRESS,
    TITLE
}
