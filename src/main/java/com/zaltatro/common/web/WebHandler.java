/*
 * Base class of one page's bridge handler. OnCreate, onActivityResult and OnDestory default to
 * doing nothing, and subclasses must answer superCall.
 */
package com.zaltatro.common.web;

import android.content.Intent;

/**
 * Handles a web page's bridge calls for the page that holds it, through the page's lifetime.
 */
public abstract class WebHandler {

    public void OnCreate() {
    }

    /**
     * Takes a numeric flag and an argument string and returns a string reply.
     */
    public abstract String superCall(int flag, String args);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void OnDestory() {
    }
}
