package com.zaltatro.android.app.setting.youthmode;

import c.a.a.i;
import c.c.f;
import c.c.k;
import c.c.o;
import c.t;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.entity.CommonResponse;
import com.zaltatro.common.environment.EnvironmentUtils;
import com.zaltatro.common.network.QueryParamsBuilder;
import com.zaltatro.common.prefs.SettingsStore;
import com.zaltatro.common.utils.StringUtil;

import d.u;
import d.z;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 青春模式api <nr/> 包括状态的获取和修改
 */

public class YouthModeApi {


    public static Observable<CommonResponse<YouthModeResult>> fetchYouthModeStatus() {

        // A new client and service are built on every call, so nothing is shared between requests.
        YouthModeService youthModeService = new t.a()
                .b("young_mode")
                .a("https://peiwan.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b().a(YouthModeService.class);

        return youthModeService.queryYouthMode(QueryParamsBuilder.create().withBody(new String[0]).withKey("userid").withBody((String) null).build())
                .b(Schedulers.io())
                .f(Observable.just(null))
                .a(AndroidSchedulers.mainThread());

    }


    public static Observable<CommonResponse<String>> updateYouthMode(String pwd, final boolean open) {
        t retrofit = new t.a()
                .b("young_mode")
                .a("https://peiwan.example/")
                .a(c.b.a.a.a())
                .a(i.a())
                .b();

        YouthModeService youthModeService = retrofit.a(YouthModeService.class);
        Map<String, String> statMap = new HashMap<>();

        // The user id is sent in its decimal string form.
        statMap.put("userid", EnvironmentUtils.getUserId() + "");
        statMap.put("pwd", pwd);
        // "1" asks to turn the mode on and "0" to turn it off.
        statMap.put("switch", open ? "1" : "0");
        statMap.put("token", EnvironmentUtils.getToken());
        statMap.put("uuid", SettingsStore.getInstance().getUuid());

        // This one encoded string feeds both the query parameters and the form body, so both carry
        // the same fields with the same values.
        String queryParamsStr = StringUtil.buildQueryString(statMap);

        return youthModeService.submitYouthMode(QueryParamsBuilder.create().withBody(queryParamsStr).build(),
                z.a(u.a("application/x-www-form-urlencoded"), queryParamsStr))
                .b(Schedulers.io())
                .f(Observable.just(null))
                .a(AndroidSchedulers.mainThread());
    }


    public static class YouthModeResult {
        @SerializedName("youth_model")
        public int youthModel;

        public boolean isYouthModel() {
            // Only 1 means the mode is on. Any other value means off, including the default 0 left
            // when the field is absent.
            return youthModel == 1;
        }
    }


    interface YouthModeService {

        @k(a = "Host:peiwan.example")
        @f(a = "v1/user_youth/enable")
        Observable<CommonResponse<YouthModeResult>> queryYouthMode(@c.c.u Map<String, String> statMap);

        @k(a = "Host:peiwan.example")
        @o(a = "v1/user_youth/youthmodel")
        Observable<CommonResponse<String>> submitYouthMode(@c.c.u Map<String, String> signedMap, @c.c.a z body);


    }
}
