/*
 * Reply model of the poster server: a status, and under data the poster list together with the
 * fingerprint that identifies that list. At the top level only data has a getter; status is read
 * only by toString.
 */
package com.zaltatro.android.sharelyric.entity;

import java.util.ArrayList;

/**
 * The poster server's answer: the VIP lyric posters and the fingerprint of that list.
 */
public class VipLyricPosterResult {
    private int status;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints the poster count rather than the posters, 0 when data or its list is missing; for
        // example status 1 with three posters gives VipLyricPosterResult{status=1, posters=3}.
        return "VipLyricPosterResult{status=" + status + ", posters=" + (data == null || data.posters == null ? 0 : data.posters.size()) + "}";
    }

    public static class DataBean {
        private String fingerprint;
        private ArrayList<Poster> posters;

        public String getFingerprint() {
            return fingerprint;
        }

        public ArrayList<Poster> getPosters() {
            return posters;
        }

        /**
         * permission "1": a poster for VIP users only.
         */
        public static class Poster {
            private String poster_id;
            private String image;
            private String thumbnail;
            private String title;
            private String permission;

            public String getPoster_id() {
                return poster_id;
            }

            public String getImage() {
                return image;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getTitle() {
                return title;
            }

            public String getPermission() {
                return permission;
            }
        }
    }
}
