/*
 * Mutable fields filled from the server's answer; errcode matters only when status is not 1.
 */
package com.zaltatro.android.app.player.shortvideo.entity;

/**
 * The short-video server's answer about a video: status 1 is success, else errcode tells why.
 */
public class SvVideoInfoEntity {
    public int status;
    public int errcode;
}
