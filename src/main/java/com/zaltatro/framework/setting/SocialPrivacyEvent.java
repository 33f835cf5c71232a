/*
 * Immutable event carrying the chosen social-activity privacy value in a public final field.
 */
package com.zaltatro.framework.setting;

/**
 * Posted when the user picks who may see their social activity: the privacy value as text.
 */
public class SocialPrivacyEvent {
    public final String value;

    public SocialPrivacyEvent(String value) {
        this.value = value;
    }
}
