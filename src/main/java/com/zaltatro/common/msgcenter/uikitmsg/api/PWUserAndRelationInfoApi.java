package com.zaltatro.common.msgcenter.uikitmsg.api;

import c.a.a.i;
import c.c.f;
import c.c.k;
import c.c.o;
import c.t;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.BaseApiResult;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWBlackListInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserInfo;
import com.zaltatro.common.msgcenter.uikitmsg.api.result.PWUserRelationInfo;
import com.zaltatro.common.network.RequestParamsBuilder;
import com.zaltatro.fanxing.allinone.base.famp.core.NoProguard;

import d.u;
import d.z;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.e_2;
import rx.schedulers.Schedulers;

/**
 * User, relation, blacklist and follow requests to one host. Apart from fetchPlayWithUser, results
 * are scheduled on Schedulers.io and observed on the Android main thread.
 */
public class PWUserAndRelationInfoApi {

    /**
     * Returns the user directly rather than a stream. The result is null when the call throws
     * IOException. Other exceptions reach the caller.
     */
    public static PlayWithUserInfo fetchPlayWithUser(String userId) {
        UserRelationApi api = new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class);
        c.b_2<PlayWithUserInfo> call = api.getUser(RequestParamsBuilder.create().put("user_id", userId)
                .put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(null).build());
        PlayWithUserInfo userInfo = null;
        try {
            userInfo = call.a().d();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /**
     * Sends userId plus the current user's kugouid and clienttoken. The result carries rel and
     * user_info for that user.
     */
    public static e_2<PWUserInfoResult> fetchUserRelation(String userId) {
        return new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class)
                .getRelation(RequestParamsBuilder.create()
                        .put("user_id", userId)
                        .put("kugouid", EnvironmentUtils.getUserId())
                        .put("clienttoken", EnvironmentUtils.getClientToken())
                        .signBody(null).build())
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .f(e_2.a((Object) null));
    }

    /**
     * kugouid here is the argument, not the current user. The current user's id goes in the
     * separate userid argument.
     */
    public static e_2<PWUserRelationInfo> fetchRelationTotal(String kugouId) {
        return new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class)
                .getRelationTotal(RequestParamsBuilder.create().put("kugouid", kugouId).put("clienttoken", EnvironmentUtils.getClientToken()).signBody(null).build(), String.valueOf(EnvironmentUtils.getUserId()))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .f(e_2.a((Object) null));
    }

    /**
     * page is sent unchanged; there is no range check. The current user's id is passed both as
     * kugouid and as userid.
     */
    public static e_2<PWBlackListInfo> fetchBlacklist(int page) {
        return new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class)
                .getBlacklist(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId()).put("clienttoken", EnvironmentUtils.getClientToken())
                                .put("page", page).signBody(null).build(),
                        String.valueOf(EnvironmentUtils.getUserId()))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .f(e_2.a((Object) null));
    }

    public static e_2<BaseApiResult> removeFromBlacklist(String userId) {
        UserRelationApi api = new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class);
        JSONObject object = new JSONObject();
        try {
            // Long.valueOf throws on a null or non-numeric userId, and the catch then leaves the
            // body as {}. For example, "42" gives {"user_id":42} and "4a2" gives {}.
            object.put("user_id", Long.valueOf(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        // Neither this nor followUser or unfollowUser adds withCommonParams. The signed string and
        // the sent body are the same json.
        return api.removeBlacklist(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json)
                .build(), z.a(u.a("application/json"), json), String.valueOf(EnvironmentUtils.getUserId()))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .f(e_2.a((Object) null));
    }

    /**
     * 关注
     */
    public static e_2<BaseApiResult> followUser(String userId) {
        UserRelationApi api = new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class);
        JSONObject object = new JSONObject();
        try {
            // Same parsing as removeFromBlacklist: user_id is sent as a JSON number, or left out
            // when userId does not parse.
            object.put("user_id", Long.valueOf(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        return api.followUser(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json)
                .build(), z.a(u.a("application/json"), json))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .f(e_2.a((Object) null));
    }

    /**
     * 取消关注
     */
    public static e_2<BaseApiResult> unfollowUser(String userId) {
        UserRelationApi api = new t.a().b("uikitmsg")
                .a("https://api.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(UserRelationApi.class);
        JSONObject object = new JSONObject();
        try {
            // Same parsing as followUser. An unparsable userId sends {} to the unfollow path.
            object.put("user_id", Long.valueOf(userId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String json = object.toString();
        return api.unfollowUser(RequestParamsBuilder.create().put("kugouid", EnvironmentUtils.getUserId())
                .put("clienttoken", EnvironmentUtils.getClientToken())
                .signBody(json)
                .build(), z.a(u.a("application/json"), json))
                .b(Schedulers.io())
                .a(AndroidSchedulers.mainThread())
                .f(e_2.a((Object) null));
    }


    interface UserRelationApi {
        @k(a = "Host:api.example")
        @f(a = "v1/user/get")
        c.b_2<PlayWithUserInfo> getUser(@c.c.u Map<String, String> params);

        @k(a = "Host:api.example")
        @f(a = "v1/user/get_rel")
        e_2<PWUserInfoResult> getRelation(@c.c.u Map<String, String> params);

        @k(a = "Host:api.example")
        @f(a = "v1/user/get_total")
        e_2<PWUserRelationInfo> getRelationTotal(@c.c.u Map<String, String> params, @c.c.i(a = "userid") String useridstr);

        @k(a = "Host:api.example")
        @f(a = "v1/user/get_blacklist")
        e_2<PWBlackListInfo> getBlacklist(@c.c.u Map<String, String> params, @c.c.i(a = "userid") String useridstr);


        @k(a = "Host:api.example")
        @o(a = "v1/user/del_blacklist")
        e_2<BaseApiResult> removeBlacklist(@c.c.u Map<String, String> params, @c.c.a z body, @c.c.i(a = "userid") String useridstr);

        @k(a = "Host:api.example")
        @o(a = "v1/user/follow")
        e_2<BaseApiResult> followUser(@c.c.u Map<String, String> params, @c.c.a z body);

        @k(a = "Host:api.example")
        @o(a = "v1/user/unfollow")
        e_2<BaseApiResult> unfollowUser(@c.c.u Map<String, String> params, @c.c.a z body);
    }

    public static class PWUserInfoResult extends BaseApiResult implements NoProguard {
        PWUserRelData data;

        public PWUserRelData getData() {
            return data;
        }

        public void setData(PWUserRelData data) {
            this.data = data;
        }
    }

    public static class PWUserRelData implements NoProguard {
        /**
         * Kept as the raw int from the response; this class gives its values no meaning.
         */
        @SerializedName("rel")
        private int rel;
        @SerializedName("user_info")
        PWUserInfo userInfo;

        public int getRel() {
            return rel;
        }

        public void setRel(int rel) {
            this.rel = rel;
        }

        public PWUserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(PWUserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }
}
