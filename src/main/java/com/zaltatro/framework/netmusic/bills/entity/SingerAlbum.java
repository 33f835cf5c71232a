package com.zaltatro.framework.netmusic.bills.entity;

/**
 * An album of a singer.
 */
public class SingerAlbum {
}
