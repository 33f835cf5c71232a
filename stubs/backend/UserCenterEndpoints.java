package backend;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the user-center server (api.example): each account's privacy choices (who may see
 * the user info and the social activity, the recent-week switch, relation and friend-finding
 * switches) and whom it follows.
 */
public class UserCenterEndpoints implements BackendServer.Endpoints {

    /** An account's privacy: 0 only me, 1 everyone, 2 friends; switches 1 on, 0 off. */
    public static class Privacy {
        public int userInfo = 1;
        public int social = 1;
        public int recentWeek = 0;
        public int lookForMe = 1;
        /** As the app sends them: 0 allowed, 1 not. */
        public int matchFriend = 0;
        public int foundByOthers = 0;
    }

    private final Map<Long, Privacy> privacy = new HashMap<>();
    /** Who each account follows, by user id. */
    private final Map<Long, Set<Long>> follows = new HashMap<>();

    public synchronized Set<Long> followsOf(Account account) {
        return follows.computeIfAbsent(account.userId, k -> new HashSet<>());
    }

    public synchronized Privacy privacyOf(Account account) {
        Privacy p = privacy.get(account.userId);
        if (p == null) {
            p = new Privacy();
            privacy.put(account.userId, p);
        }
        return p;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        result.put("error_code", 0);
        if (data != null) result.put("data", data);
        return result;
    }

    private static Map<String, Object> failed(int code) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 0);
        result.put("error_code", code);
        return result;
    }

    private static int choice(JSONObject body, String key) {
        int value = body.optInt(key, -1);
        if (value < 0 || value > 2) throw new BackendServer.Refused(400, "bad " + key);
        return value;
    }

    private static int flag(JSONObject body, String key) {
        int value = body.optInt(key, -1);
        if (value != 0 && value != 1) throw new BackendServer.Refused(400, "bad " + key);
        return value;
    }

    @Override
    public void register(BackendServer server) {
        server.on("GET", "api.example", "/v1/privacy/get", r -> {
            Account account = r.signedUser();
            Privacy p = privacyOf(account);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", account.userId);
            data.put("nickname", account.nickname);
            data.put("user_info_privacy", p.userInfo);
            data.put("social_privacy", p.social);
            return ok(data);
        });
        server.on("POST", "api.example", "/v1/privacy/user_info", r -> {
            Privacy p = privacyOf(r.signedUser());
            p.userInfo = choice(new JSONObject(r.body()), "privacy");
            return ok(null);
        });
        server.on("POST", "api.example", "/v1/privacy/relation", r -> {
            Privacy p = privacyOf(r.signedUser());
            JSONObject body = new JSONObject(r.body());
            p.userInfo = choice(body, "user_info");
            p.lookForMe = flag(body, "look_for_me");
            return ok(null);
        });
        server.on("POST", "api.example", "/v1/privacy/friend", r -> {
            Account account = r.signedUser();
            JSONObject body = new JSONObject(r.body());
            if (body.optLong("userid") != account.userId) return failed(20018);
            Privacy p = privacyOf(account);
            p.matchFriend = flag(body, "match_friend");
            p.foundByOthers = flag(body, "look_for_me");
            return ok(null);
        });
        server.on("GET", "api.example", "/v1/privacy/recent_week", r -> ok(privacyOf(r.signedUser()).recentWeek));
        server.on("POST", "api.example", "/v1/privacy/recent_week", r -> {
            Privacy p = privacyOf(r.signedUser());
            p.recentWeek = flag(new JSONObject(r.body()), "recent_week");
            return ok(p.recentWeek);
        });
    }
}
