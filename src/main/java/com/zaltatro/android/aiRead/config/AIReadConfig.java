package com.zaltatro.android.aiRead.config;

/**
 * Settings of the AI reading requests.
 */
public class AIReadConfig {
    /** How the article server parts a page: 1 into sentences (0 would give paragraphs). */
    public static final int SPLIT_MODE = 1;
}
