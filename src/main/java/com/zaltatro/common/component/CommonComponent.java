package com.zaltatro.common.component;

/**
 * The common module's component: registered at start so other parts can find it.
 */
public class CommonComponent {
}
