package com.zaltatro.common.musicfees.mediastore.entity;

/**
 * The part of a song that a trial listen may play.
 */
public class HashOffset {
}
