package com.zaltatro.framework.musicfees.feesmgr;

/**
 * Told what the fee manager decided.
 */
public interface FeesManagerCallback {
}
