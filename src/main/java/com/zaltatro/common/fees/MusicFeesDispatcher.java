package com.zaltatro.common.fees;

/**
 * The fee and licence check in front of every play, insert and download.
 */
public class MusicFeesDispatcher {
}
