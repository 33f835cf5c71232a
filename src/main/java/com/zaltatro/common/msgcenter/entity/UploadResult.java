/*
 * Gson fills status and data; isSuccess needs both status 1 and a data object, so a true result
 * means getInfo is not null.
 */
package com.zaltatro.common.msgcenter.entity;

/**
 * Answer of the file upload service: where the stored file can be fetched.
 */
public class UploadResult {
    private int status;
    private Info data;

    public boolean isSuccess() {
        return status == 1 && data != null;
    }

    public Info getInfo() {
        return data;
    }

    public static class Info {
        private String host;
        private String path;

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }
    }
}
