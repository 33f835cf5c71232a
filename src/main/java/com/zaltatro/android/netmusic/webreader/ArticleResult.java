/*
 * Plain holder for the article server's reply, with getters only for errcode and data; errmsg is
 * kept but has no getter here. Any field the reply did not set keeps its Java default: 0 for
 * errcode, and null for data, content and lists.
 */
package com.zaltatro.android.netmusic.webreader;

import java.util.List;

/**
 * The article server's answer: errcode 0 with the page's text and its parts to read, one by one.
 */
public class ArticleResult {
    private int errcode;
    private String errmsg;
    private Data data;

    public int getErrcode() {
        return errcode;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String content;
        private List<String> lists;

        public String getContent() {
            return content;
        }

        public List<String> getLists() {
            return lists;
        }
    }
}
