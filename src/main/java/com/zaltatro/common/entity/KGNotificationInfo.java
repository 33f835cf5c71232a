/*
 * Immutable notification content: the type code, name and text are fixed in the constructor and
 * only read back through getters. The type code is stored without any check against the listed
 * owners.
 */
package com.zaltatro.common.entity;

/**
 * What a feature wants its notification to show: its type (the owner: 0 music, 1 radio, 3 and 4
 * group listening, 5 and 6 information), the name and the main text.
 */
public class KGNotificationInfo {
    private final int type;
    private final String displayName;
    private final String mainText;

    public KGNotificationInfo(int type, String displayName, String mainText) {
        this.type = type;
        this.displayName = displayName;
        this.mainText = mainText;
    }

    public int getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMainText() {
        return mainText;
    }
}
