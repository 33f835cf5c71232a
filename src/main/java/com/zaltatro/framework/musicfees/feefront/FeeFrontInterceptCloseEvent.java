package com.zaltatro.framework.musicfees.feefront;

/**
 * Asks the fee-intercept page to close while it is still loading.
 */
public class FeeFrontInterceptCloseEvent {
}
