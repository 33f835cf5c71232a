package com.zaltatro.common.constant;

import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;

/**
 * The app's folders.
 */
public class CommonConstants {
    /** Files the app can make again (voice clips and the like). */
    public static final String CACHE_DIR = KGCommonApplication.getContext().getCacheDir() + File.separator + "kgcache" + File.separator;
    /** The AI reader's voice clips; emptied whenever a page is read anew. */
    public static final String WEB_READER_VOICE_DIR = KGCommonApplication.getContext().getCacheDir() + File.separator + "aireader" + File.separator;
    /** The user's own startup pictures and videos. */
    public static final String COMMISSION_DIR = KGCommonApplication.getContext().getFilesDir() + File.separator + "commission" + File.separator;
}
