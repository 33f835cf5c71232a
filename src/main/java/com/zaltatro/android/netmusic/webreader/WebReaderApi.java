package com.zaltatro.android.netmusic.webreader;

import c.c.a;
import c.c.o;
import c.c.u;
import c.s;

import d.ab;
import d.z;

import java.util.Map;

import rx.e_2;

/**
 * Both calls take the signed parameter map and the JSON body built in WebReaderModel.
 */
public interface WebReaderApi {
    @o
    e_2<s<ArticleResult>> fetchCleanArticle(
            @u Map<String, String> params,
            @a z body
    );

    @o
    c.b_2<ab> fetchSpeech(
            @u Map<String, String> params,
            @a z requestBody
    );
}
