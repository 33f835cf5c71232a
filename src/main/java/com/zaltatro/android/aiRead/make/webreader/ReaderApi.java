package com.zaltatro.android.aiRead.make.webreader;

import c.c.u;

import d.ab;
import d.z;

import java.util.Map;

import rx.e_2;

public interface ReaderApi {
    /**
     * Both calls take a query parameter map and the JSON body built in WebReaderRepository.
     */
    @c.c.o
    e_2<c.s<AIArticleResult>> requestCleanArticle(@u Map<String, String> params, @c.c.a z requestBody);

    @c.c.o
    c.b_2<ab> requestAudio(@u Map<String, String> params, @c.c.a z requestBody);
}
