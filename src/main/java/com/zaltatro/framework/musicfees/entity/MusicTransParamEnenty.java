package com.zaltatro.framework.musicfees.entity;

/**
 * The fee parameters a song carries from the server.
 */
public class MusicTransParamEnenty {
}
