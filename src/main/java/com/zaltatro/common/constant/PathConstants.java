/*
 * Builds folder paths inside the app's private files directory at class initialisation, joining
 * the parts with a literal slash.
 */
package com.zaltatro.common.constant;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Folders of the app's own storage.
 */
public class PathConstants {
    /**
     * Class initialisation calls KGCommonApplication.getContext(), so the first use of any field
     * makes that call.
     */
    private static final String ROOT = KGCommonApplication.getContext().getFilesDir().getPath() + "/kugou/";
    public static final String KUGOU_CACHE_DIR = ROOT + "cache/";
    public static final String SEARCH_CACHE_DIR = ROOT + "search/";
    public static final String LOG_DIR = ROOT + "log/";
    /** Voice messages recorded for chats. */
    public static final String KUQUN_RECORD_PATH = ROOT + "kuqun/record/";
}
