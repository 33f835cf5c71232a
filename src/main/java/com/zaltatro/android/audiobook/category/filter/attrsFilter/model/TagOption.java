/*
 * Adds the server's two integer tag flags to a FilterOption, with chained setters that return the
 * TagOption itself.
 */
package com.zaltatro.android.audiobook.category.filter.attrsFilter.model;

/**
 * A tag option, with the server's flags: show_vip (1: the tag has audiobook VIP content) and
 * is_audio_novel (1: an audio novel tag, whose works have a serial state).
 */
public class TagOption extends FilterOption {
    private int showVip;
    private int audioNovel;

    public TagOption(int id, String name, boolean selected, int type) {
        super(id, name, selected, type);
    }

    public TagOption setShowVip(int showVip) {
        this.showVip = showVip;
        return this;
    }

    public TagOption setAudioNovel(int audioNovel) {
        this.audioNovel = audioNovel;
        return this;
    }

    /**
     * Despite the "is" prefix, this returns the raw int; FilterHelper.isVipTag turns it into a
     * boolean.
     */
    public int isShowVip() {
        return showVip;
    }

    /**
     * Also a raw int; FilterHelper.isAudioNovelTag treats only 1 as set.
     */
    public int isAudioNovel() {
        return audioNovel;
    }
}
