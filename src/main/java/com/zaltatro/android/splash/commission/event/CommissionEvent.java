package com.zaltatro.android.splash.commission.event;

/**
 * Posted when a new startup material has been set.
 */
public class CommissionEvent {
}
