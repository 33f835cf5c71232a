package com.zaltatro.android.albumsquare.square.entity;

/**
 * Works of the album square, a page of them.
 */
public class AlbumContentAggregatedResponse extends AlbumContentResponse {
}
