/*
 * Immutable event built once with a sign-in state and the name of the page function to call;
 * receivers read both through getters and cannot change them.
 */
package com.zaltatro.common.userCenter;

/**
 * The end of a sign-in that a page asked for: state 1 signed in, 2 failed or cancelled; callback
 * names the page's function that gets the result.
 */
public class LoginStateEvent {
    private final int state;
    private final String callback;

    public LoginStateEvent(int state, String callback) {
        this.state = state;
        this.callback = callback;
    }

    public int getState() {
        return state;
    }

    public String getCallback() {
        return callback;
    }
}
