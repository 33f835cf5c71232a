package com.zaltatro.android.app.eq.audiopolicy;

/**
 * The sound-effect policy for one scene.
 */
public class PolicyEntity {
}
