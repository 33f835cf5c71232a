package com.zaltatro.framework.musicfees.entity;

/**
 * The fee details of an audio ad.
 */
public class AudioAdFeesInfo {
}
