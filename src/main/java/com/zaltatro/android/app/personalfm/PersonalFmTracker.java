package com.zaltatro.android.app.personalfm;

/**
 * Keeps the personal-radio failures for the statistics.
 */
public class PersonalFmTracker {
}
