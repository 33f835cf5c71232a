/*
 * The common base of the album square responses; each subclass adds its own data field.
 */
package com.zaltatro.android.albumsquare.square.entity;

/**
 * The album square server's answer: status 1 for success, else an error code and message.
 */
public class AlbumComResponse {
    public int status;
    public int error_code;
    public String error_msg;
}
