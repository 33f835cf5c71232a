/*
 * A data holder for a category's partitions: a list of tags, each with an id, a name and two
 * integer flags. Field names keep the server's snake_case keys.
 */
package com.zaltatro.android.audiobook.entity;

import java.util.List;

/**
 * A category's partitions as the audiobook server gives them.
 */
public class ProgramPartitionsContentBean {
    private List<ProgramTagsBean> tags;

    /**
     * Returns the field itself, which is null when no tags were set.
     */
    public List<ProgramTagsBean> getTags() {
        return tags;
    }

    public static class ProgramTagsBean {
        /**
         * Matches FilterOption ids in the tag group; show_vip and is_audio_novel are the flags
         * that TagOption carries.
         */
        private int tag_id;
        private String tag_name;
        private int show_vip;
        private int is_audio_novel;

        public ProgramTagsBean(int tagId, String tagName, int showVip, int isAudioNovel) {
            tag_id = tagId;
            tag_name = tagName;
            show_vip = showVip;
            is_audio_novel = isAudioNovel;
        }

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        /**
         * Raw flag; FilterHelper.isVipTag treats only 1 as set.
         */
        public int getShow_vip() {
            return show_vip;
        }

        /**
         * Raw flag; FilterHelper.isAudioNovelTag treats only 1 as set.
         */
        public int getIs_audio_novel() {
            return is_audio_novel;
        }
    }
}
