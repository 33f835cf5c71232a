package com.zaltatro.framework.service.util;

/**
 * Which player plays: the local one or a network renderer.
 */
public class PlayerTypeHolder {
}
