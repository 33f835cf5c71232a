/*
 * Immutable value holding a singer picture's address, the singer's name and a title, all set once
 * in the constructor and read through getters.
 */
package com.zaltatro.common.player.model;

/**
 * A singer picture shown with the lyric: its address, the singer's name and a title.
 */
public class AvatarInfo {
    private final String url;
    private final String name;
    private final String title;

    public AvatarInfo(String url, String name, String title) {
        this.url = url;
        this.name = name;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
