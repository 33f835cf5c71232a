/*
 * Builds one-shot Retrofit clients that call the album square content endpoints and return RxJava
 * Observables of the parsed responses. Each method looks up its endpoint address through
 * UrlProvider under a ConfigKeys entry, with a built-in default, and builds a fresh Retrofit
 * instance and ContentService for that single call. GET calls send only a signed query map. POST
 * calls first build a Gson JsonObject body, then pass its serialized text to
 * ParamsBuilder.signWithBody, and send that query map alongside the same body. No state is kept
 * between calls.
 */
package com.zaltatro.android.albumsquare.square.content.protocol;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.android.albumsquare.square.entity.AlbumContentActivityEntity;
import com.zaltatro.android.albumsquare.square.entity.AlbumContentAggregatedResponse;
import com.zaltatro.android.albumsquare.square.entity.AlbumContentHotWord;
import com.zaltatro.android.albumsquare.square.entity.AlbumContentPicTextEntity;
import com.zaltatro.android.albumsquare.square.entity.AlbumContentResponse;
import com.zaltatro.android.albumsquare.square.entity.AlbumConversationListEntity;
import com.zaltatro.android.albumsquare.square.entity.AlbumPublishResult;
import com.zaltatro.android.albumsquare.square.entity.AlbumSingleContentResponse;
import com.zaltatro.android.albumsquare.square.entity.AlbumTagList;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.ParamsBuilder;
import com.zaltatro.common.network.UrlProvider;

import java.util.Map;

import rx.Observable;

/**
 * Has no fields, so getRecommend and searchContent need an instance only for the call syntax.
 * Every other method is static.
 */
public class AlbumContentProtocol {

    /**
     * Every method maps to the path ".", so the request goes to the base URL itself. The same
     * interface serves many endpoints, and each method must be used only with the base URL of its
     * endpoint, since the return type decides how Gson parses the reply.
     */
    interface ContentService {
        /**
         * The only GET in this interface; getRecommend uses it with query parameters alone and no
         * body.
         */
        @GET(".")
        Observable<AlbumContentResponse> queryContent(@QueryMap Map<String, String> parameters);

        @POST(".")
        Observable<AlbumPublishResult> postPublish(@QueryMap Map<String, String> parameters,
                                            @Body JsonElement body);

        @POST(".")
        Observable<AlbumConversationListEntity> postSearchTopic(@QueryMap Map<String, String> parameters,
                                          @Body JsonElement body);

        @POST(".")
        Observable<AlbumSingleContentResponse> postArticleInfo(@QueryMap Map<String, String> parameters,
                                       @Body JsonElement body);

        /**
         * Shared by getTagList and getContentTagList, which reach different endpoints but parse
         * both replies as AlbumTagList.
         */
        @POST(".")
        Observable<AlbumTagList> postTagList(@QueryMap Map<String, String> parameters,
                                                      @Body JsonElement body);

        @POST(".")
        Observable<AlbumConversationListEntity> postTagRecommend(@QueryMap Map<String, String> parameters,
                                       @Body JsonElement body);

        @POST(".")
        Observable<AlbumContentAggregatedResponse> postAggregatedContent(@QueryMap Map<String, String> parameters, @Body JsonElement body);

        /**
         * Used by searchContent, which puts the paging, sort and search fields in the JSON body
         * rather than in the query.
         */
        @POST(".")
        Observable<AlbumContentResponse> postSearch(@QueryMap Map<String, String> parameters, @Body JsonElement body);

        @POST(".")
        Observable<AlbumSingleContentResponse> postDeleteArticle(@QueryMap Map<String, String> parameters,
                                    @Body JsonElement body);

        @POST(".")
        Observable<AlbumContentResponse> postOpusStatus(@QueryMap Map<String, String> parameters,
                                    @Body JsonElement body);

        @POST(".")
        Observable<AlbumContentHotWord> postHotWords(@QueryMap Map<String, String> parameters,
                                  @Body JsonElement body);

        @POST(".")
        Observable<AlbumContentResponse> postStatistics(@QueryMap Map<String, String> parameters,
                                  @Body JsonElement body);

        @POST(".")
        Observable<AlbumContentActivityEntity> postActivityModule(@QueryMap Map<String, String> parameters,
                                     @Body JsonElement body);

        @POST(".")
        Observable<AlbumContentResponse> postSlideRecommend(@QueryMap Map<String, String> parameters, @Body JsonElement body);
    }

    /**
     * Picks the endpoint by pageId and sends a signed GET. pageId 1 uses the ALBUM_ARTICLE_FOLLOW
     * key. Because baseUrls starts with the recommend lookup, pageId 0 and any other value end on
     * the ALBUM_ARTICLE_RECOMMEND address.
     */
    public Observable<AlbumContentResponse> getRecommend(int pageId) {
        Retrofit.Builder builder = new Retrofit.Builder();
        String[] baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_RECOMMEND, "https://musicphoto.example/v1/article/recommend");
        if(pageId == 0){
            baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_RECOMMEND, "https://musicphoto.example/v1/article/recommend");
        } else if (pageId == 1){
            baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_FOLLOW, "https://musicphoto.example/v1/article/follow");
        }
        // Only the first URL from the returned array is used. The trailing "/" is added because
        // Retrofit rejects a base URL that does not end in a slash, and the "." path then resolves
        // to that base exactly.
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(baseUrls[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //参数
        ParamsBuilder mv = ParamsBuilder.create();
        // Collects user, client and device fields into the query map. sign() is called only after
        // every field has been added, and build() comes last to produce the map.
        Map<String, String> params = mv.putUserId("userid")
                .putToken(new String[]{"token"})
                .putAppId(new String[]{"appid"})
                .putClientVersion(new String[]{"clientver"})
                .putClientTime(new String[]{"clienttime"})
                .putMid(new String[]{"mid"})
                .putUuid("uuid")
                .putImei("imei")
                .putDfid("dfid")
                .sign().build();

        // Nothing is sent here: Retrofit's RxJava adapter issues the request when the caller
        // subscribes.
        return mService.queryContent(params);
    }

    /**
     * Turns null into "" and returns any other string unchanged, including an empty one. The body
     * fields passed through it therefore carry a string value instead of null.
     */
    public static String nonNullOrEmpty(String str){
        return (str == null) ? "" : str;
    }

    /**
     * Serializes the entity into the save request body, then signs the query with userid, token
     * and a seconds timestamp over that body text.
     */
    public static Observable<AlbumPublishResult> publishArticle(final AlbumContentPicTextEntity entity) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_SAVE,
                                "https://musicphoto.example/v1/article/save")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        body.addProperty("title", entity.getTitle());
        body.addProperty("desc", entity.getDesc());
        body.addProperty("cover_filename", entity.getCoverFileName());
        //服务器 cover_ratio为 * 100的
        Float coveRatioFloat = Float.valueOf(entity.getCoverRatio());
        // Sends the ratio scaled by 100, so a cover ratio of 0.75 goes out as 75.0.
        body.addProperty("cover_ratio", coveRatioFloat * 100);
        // Optional song, place and topic-name fields go through nonNullOrEmpty. title, desc,
        // cover_filename and topic_id are added as returned.
        body.addProperty("song_id", nonNullOrEmpty(entity.getSongId()));
        body.addProperty("song_hash", nonNullOrEmpty(entity.getSongHash()));
        body.addProperty("song_name", nonNullOrEmpty(entity.getSongName()));
        body.addProperty("singer_name", nonNullOrEmpty(entity.getSingerName()));
        body.addProperty("city", nonNullOrEmpty(entity.getCity()));
        body.addProperty("address_tag", nonNullOrEmpty(entity.getAddressTag()));
        body.addProperty("address", nonNullOrEmpty(entity.getAddress()));
        body.addProperty("coordinate", nonNullOrEmpty(entity.getCoordinate()));
        body.addProperty("topic_id", entity.getTopicId());
        body.addProperty("topic_new", nonNullOrEmpty(entity.getTopic()));
        // The boolean becomes a number: true is sent as 1 and false as 0.
        body.addProperty("sync_to_musichub", entity.isSyncToMusichub() ? 1 : 0);
        JsonArray jsonArray = new JsonArray();
        // Image names keep the order of getImgList in the img_list array.
        for (String img : entity.getImgList()) {
            jsonArray.add(img);
        }
        body.add("img_list", jsonArray);

        //生成参数部分
        Map<String, String> params = ParamsBuilder.create()
                .put("_t", String.valueOf(System.currentTimeMillis() / 1000)).build();

        // The body must be complete before this point. Its serialized text is handed to
        // signWithBody together with the _t map, so any property added later would be sent but not
        // passed to the signing.
        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString(), params)
                .build();

        // The same JsonObject that was serialized for signing is the one sent as the request body.
        return mService.postPublish(s, body);

    }

    /**
     * Sends the typed text as search_word, with userid, token and a seconds timestamp. For
     * example, 12345678 ms becomes _t "12345".
     */
    public static Observable<AlbumConversationListEntity> searchTopic(String topic) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_SEARCH_TOPIC,
                                "https://musicphoto.example/v1/search/search_topic")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        body.addProperty("search_word", topic);

        Map<String, String> params = ParamsBuilder.create()
                .put("_t", String.valueOf(System.currentTimeMillis() / 1000)).build();

        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString(), params)
                .build();

        return mService.postSearchTopic(s, body);
    }

    /**
     * Fetches one article. The argument goes into the body unchanged as the single article_id
     * property.
     */
    public static Observable<AlbumSingleContentResponse> getArticleInfo(String article_ids) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_INFO,
                                "https://musicphoto.example/v1/article/info")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        body.addProperty("article_id", article_ids);


        // This call uses signWithBody without the extra map, so no _t timestamp is added, unlike
        // publishArticle and searchTopic.
        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString())
                .build();

        return mService.postArticleInfo(s, body);
    }

    /**
     * Builds the same body and query shape as getArticleInfo but posts to the delete endpoint. The
     * reply is parsed as AlbumSingleContentResponse.
     */
    public static Observable<AlbumSingleContentResponse> deleteArticle(String article_ids) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_DELETE,
                                "https://musicphoto.example/v1/article/delete")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        body.addProperty("article_id", article_ids);


        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                           .put("token", EnvironmentUtils.getToken())
                           .signWithBody(body.toString())
                           .build();

        return mService.postDeleteArticle(s, body);
    }

    /**
     * Requests the topic tag list with an empty body and no userid or token.
     */
    public static Observable<AlbumTagList> getTagList() {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_TOPIC_TAG,
                                "https://musicphoto.example/v1/topic/tag")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();

        // The serialized empty object "{}" is still passed to signWithBody, so the query carries
        // whatever ParamsBuilder adds when signing.
        Map<String, String> s = ParamsBuilder.create().signWithBody(body.toString()).build();

        return mService.postTagList(s, body);
    }

    /**
     * Posts tag_id and parses the reply with the same entity type as searchTopic.
     */
    public static Observable<AlbumConversationListEntity> getTagRecommend(int tag_id) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_TOPIC_TAG_RECOMMEND,
                                "https://musicphoto.example/v1/topic/tag_recommend")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        // tag_id is added as a JSON number, not a string.
        body.addProperty("tag_id", tag_id);


        Map<String, String> s = ParamsBuilder.create().signWithBody(body.toString()).build();

        return mService.postTagRecommend(s, body);
    }

    /**
     * Differs from getTagList only in the ALBUM_CONTENT_TAG_LIST endpoint. Both go through
     * postTagList.
     */
    public static Observable<AlbumTagList> getContentTagList() {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_CONTENT_TAG_LIST,
                                "https://musicphoto.example/v1/content/tag_list")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();

        Map<String, String> s = ParamsBuilder.create().signWithBody(body.toString()).build();

        return mService.postTagList(s, body);
    }

    /**
     * Requests recommendations to show beside one article, signed without user credentials.
     */
    public static Observable<AlbumContentResponse> getSlideRecommend(String article_ids) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_SLIDE_RECOMMEND,
                                "https://musicphoto.example/v1/article/slide_recommend")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();
        // A null id is sent as "" rather than null.
        body.addProperty("article_id", nonNullOrEmpty(article_ids));


        Map<String, String> s = ParamsBuilder.create().signWithBody(body.toString()).build();

        return mService.postSlideRecommend(s, body);
    }

    /**
     * @param sort 排序
     */
    public Observable<AlbumContentResponse> searchContent(int page, int pageSize, int sort, String words) {

        // Translates the caller's sort code to the server's sort_type. 4 becomes 2, 3 stays 3, and
        // any other value, such as 0, falls back to 1.
        int sort_type = 1;
        if (sort == 4) {
            sort_type = 2;
        } else if (sort == 3) {
            sort_type = 3;
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_SEARCH,
                                "https://musicphoto.example/v1/search/search")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        JsonObject body = new JsonObject();
        // userid goes into the body only for a logged-in user. The query below always carries
        // userid and token whatever the login state.
        if(EnvironmentUtils.isLogin()) {
            body.addProperty("userid", EnvironmentUtils.getUserId());
        }
        body.addProperty("page", page);
        body.addProperty("pagesize", pageSize);
        body.addProperty("sort_type", sort_type);
        body.addProperty("search_word", words);

        Map<String, String> params = ParamsBuilder.create()
                .put("_t", String.valueOf(System.currentTimeMillis() / 1000)).build();

        // Adds the _t seconds timestamp map, as publishArticle and searchTopic do.
        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString(), params)
                .build();

        return mService.postSearch(s, body);
    }

    /**
     * Fixes the page size at 20. For example, page 2 with sort 4 becomes searchContent(2, 20, 4,
     * words).
     */
    public Observable<AlbumContentResponse> searchContentByPage(int page, int sort, String words) {
        return searchContent(page, 20, sort, words);
    }

    //地址详情，歌曲详情，
    public static Observable<AlbumContentAggregatedResponse> getAggregatedContent(int type, String value, int sort, int page) {
        // params and urls are parallel arrays: the same index gives the body key and the path
        // segment for one content type.
        String[] baseUrls;
        String[] params = {"tag_id", "topic_id", "address_tag", "song_id"};
        String[] urls = {"list", "topic", "address", "song"};
        String param = "";
        // type 5 selects list with tag_id, 6 selects topic with topic_id, 7 selects address with
        // address_tag, and 8 selects song with song_id. Each uses its own ConfigKeys entry.
        if (type == 5) {
            baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_LIST,
                    "https://musicphoto.example/v1/article/" + urls[0]);
            param = params[0];
        } else if (type == 6) {
            baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_TOPIC,
                    "https://musicphoto.example/v1/article/" + urls[1]);
            param = params[1];
        } else if (type == 7) {
            baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_ADDRESS,
                    "https://musicphoto.example/v1/article/" + urls[2]);
            param = params[2];
        } else if (type == 8) {
            baseUrls = UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_SONG,
                    "https://musicphoto.example/v1/article/" + urls[3]);
            param = params[3];
        } else {
            // 未知类型不设置请求地址
            baseUrls = new String[0];
            param = params[0];
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(baseUrls[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        JsonObject body = new JsonObject();
        // value is always sent as a string under the key chosen above, even for id-like keys such
        // as tag_id.
        body.addProperty(param, value);
        body.addProperty("sort", sort);
        body.addProperty("page", page);
        // Page size is fixed at 20 here, matching searchContentByPage.
        body.addProperty("pagesize", 20);

        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString())
                .build();

        return mService.postAggregatedContent(s, body);
    }

    /**
     * Sends an empty body signed with the user's userid and token, so the reply depends only on
     * who is asking.
     */
    public static Observable<AlbumContentResponse> getOpusStatus() {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ARTICLE_OPUS_STATUS,
                                "https://musicphoto.example/v1/article/opus_status")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        //生成body部分
        JsonObject body = new JsonObject();

        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString())
                .build();

        return mService.postOpusStatus(s, body);
    }

    //搜索热词
    public static Observable<AlbumContentHotWord> getHotWords() {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_SEARCH_HOT_WORD,
                                "https://musicphoto.example/v1/search/search_hot_word")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        JsonObject body = new JsonObject();
        // userid appears twice: as a JSON number in the body and as a string in the signed query.
        body.addProperty("userid", EnvironmentUtils.getUserId());


        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString())
                .build();

        return mService.postHotWords(s, body);
    }

    //作品状态回报
    public static Observable<AlbumContentResponse> reportArticleAction(String article_id, int action) {
        // Posts article_id and a numeric action code to the article statistics endpoint, with
        // userid and token.
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_STATISTICS_ARTICLE,
                                "https://musicphoto.example/v1/statistics/article")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        JsonObject body = new JsonObject();
        body.addProperty("article_id", article_id);
        body.addProperty("action", action);


        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .put("token", EnvironmentUtils.getToken())
                .signWithBody(body.toString())
                .build();

        return mService.postStatistics(s, body);
    }

    //活动专区
    public static Observable<AlbumContentActivityEntity> getActivityModule() {
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit mRetrofit =
                builder.addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(UrlProvider.getUrls(ConfigKeys.ALBUM_ACTIVITY_MODULE,
                                "https://musicphoto.example/v1/activity/module")[0] + "/")
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        ContentService mService =  mRetrofit.create(ContentService.class);

        JsonObject body = new JsonObject();

        // Unlike the other user-scoped calls, only userid is added before signing, and no token.
        Map<String, String> s = ParamsBuilder.create().put("userid", String.valueOf(EnvironmentUtils.getUserId()))
                .signWithBody(body.toString())
                .build();

        return mService.postActivityModule(s, body);
    }

}
