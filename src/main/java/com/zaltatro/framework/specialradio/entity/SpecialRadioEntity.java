package com.zaltatro.framework.specialradio.entity;

/**
 * A special radio programme.
 */
public class SpecialRadioEntity {
}
