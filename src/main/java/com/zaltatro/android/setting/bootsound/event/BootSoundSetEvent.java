/*
 * Immutable event whose two public final fields are set once and read directly, with no getters.
 */
package com.zaltatro.android.setting.bootsound.event;

/**
 * Posted by the boot-sound list: what happened (297: the list has been shown to its end) and
 * whether the boot sound was set.
 */
public class BootSoundSetEvent {
    public final int what;
    public final boolean set;

    public BootSoundSetEvent(int what, boolean set) {
        this.what = what;
        this.set = set;
    }
}
