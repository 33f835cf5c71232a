package com.vivo.push.model;

import java.util.Map;

/**
 * Stand-in for the vivo push SDK's notification message: the params that the server sent with it.
 */
public class UPSNotificationMessage {
    /**
     * Only the params are kept; the vivo SDK's message also carries title and content.
     */
    private final Map<String, String> params;

    public UPSNotificationMessage(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
