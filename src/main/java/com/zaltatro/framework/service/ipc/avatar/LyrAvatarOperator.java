/*
 * Holds one applied AvatarInfo, the song position and clock time it was applied at, and the
 * enabled, visible and locked flags. Every method is synchronized on the object, so binder threads
 * see consistent state. applyAvatar sets all the timing fields together. Seeks move only position,
 * while offset keeps the applied start. clearAvatar drops only the picture, resetAvatar also
 * zeroes both positions and unlocks, and releaseAvatar additionally restores enabled and visible.
 */
package com.zaltatro.framework.service.ipc.avatar;

import android.os.SystemClock;

import com.zaltatro.common.player.model.AvatarInfo;

/**
 * The singer-avatar operator behind "@2:@manual:LyrAvatarOperator": the picture applied for the
 * playing song, its place in the song, and whether it shows.
 */
public class LyrAvatarOperator extends AvatarOperator.Stub {
    public static final String KEY = "@2:@manual:LyrAvatarOperator";

    private AvatarInfo avatar;
    private long appliedAt;
    private long offset;
    private long position;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean locked;

    @Override
    public synchronized String getAvatarUrl() {
        // While disabled, the URL is empty even with an avatar applied; name and title are still
        // answered.
        return avatar == null || !enabled ? "" : avatar.getUrl();
    }

    @Override
    public synchronized String getAvatarName() {
        return avatar == null ? "" : avatar.getName();
    }

    @Override
    public synchronized String getAvatarTitle() {
        return avatar == null ? "" : avatar.getTitle();
    }

    /** Shows info from position (ms into the song); refused while the avatar is locked. */
    @Override
    public synchronized boolean applyAvatar(AvatarInfo info, int position) {
        // A null info is refused as well, and the avatar already applied stays in place.
        if (locked || info == null) {
            return false;
        }
        avatar = info;
        // offset keeps the applied position, while position moves with later seeks and sets.
        offset = position;
        this.position = position;
        // elapsedRealtime is monotonic, so getAvatarTime is not thrown off by wall-clock changes.
        appliedAt = SystemClock.elapsedRealtime();
        return true;
    }

    @Override
    public synchronized long getAvatarOffset() {
        return offset;
    }

    /** How long the avatar has shown. */
    @Override
    public synchronized long getAvatarTime() {
        // For example, applied at clock 5000 and read at 8000, this gives 3000 ms; with no avatar
        // it gives 0.
        return avatar == null ? 0 : SystemClock.elapsedRealtime() - appliedAt;
    }

    @Override
    public synchronized long getAvatarPosition() {
        return position;
    }

    @Override
    public synchronized void setAvatarEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public synchronized void setAvatarVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public synchronized void setAvatarLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public synchronized void setAvatarPosition(long position) {
        this.position = position;
    }

    @Override
    public synchronized boolean isAvatarLoaded() {
        // Loaded means applied and visible; the enabled flag plays no part here.
        return avatar != null && visible;
    }

    @Override
    public synchronized void clearAvatar() {
        // Offset, position and the lock stay as they were, so a locked operator still refuses
        // applyAvatar after this.
        avatar = null;
    }

    @Override
    public synchronized void resetAvatar() {
        avatar = null;
        offset = 0;
        position = 0;
        locked = false;
    }

    @Override
    public synchronized void seekAvatar(long position) {
        this.position = position;
    }

    @Override
    public synchronized void releaseAvatar() {
        // The reset runs first, then both flags are restored, leaving the same state as a new
        // operator.
        resetAvatar();
        enabled = true;
        visible = true;
    }
}
