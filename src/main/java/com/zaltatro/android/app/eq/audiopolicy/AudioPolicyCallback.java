package com.zaltatro.android.app.eq.audiopolicy;

/**
 * Told when the sound-effect policy for a scene is answered.
 */
public interface AudioPolicyCallback {
}
