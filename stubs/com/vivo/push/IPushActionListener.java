package com.vivo.push;

/**
 * Stand-in for the vivo push SDK's listener of a switch of the push state.
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
