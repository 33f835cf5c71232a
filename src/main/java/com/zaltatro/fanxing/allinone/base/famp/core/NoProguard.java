package com.zaltatro.fanxing.allinone.base.famp.core;

/**
 * Marks a class whose names must survive obfuscation.
 */
public interface NoProguard {
}
