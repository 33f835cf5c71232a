/*
 * An event that carries only the id of the container whose reader pages should close.
 */
package com.zaltatro.android.aiRead.event;

/**
 * Closes the AI reading pages that were opened from the container with this id.
 */
public class AIReadEvent {
    public final int containerId;

    public AIReadEvent(int containerId) {
        this.containerId = containerId;
    }
}
