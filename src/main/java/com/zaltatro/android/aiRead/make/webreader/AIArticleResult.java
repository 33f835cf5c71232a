package com.zaltatro.android.aiRead.make.webreader;

import com.zaltatro.android.netmusic.webreader.ArticleResult;

/**
 * The article server's answer, as the read-aloud reader takes it.
 */
public class AIArticleResult extends ArticleResult {
}
