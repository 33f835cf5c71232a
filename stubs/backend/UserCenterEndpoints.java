package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the user-center server (api.example): each account's privacy choices (who may see
 * the user info and the social activity, the recent-week switch, relation and friend-finding
 * switches), its friends (the invite list), whom it follows (with the follow rules) and whom it
 * has blacklisted.
 */
public class UserCenterEndpoints implements BackendServer.Endpoints {

    /** An account's privacy: 0 only me, 1 everyone, 2 friends; switches 1 on, 0 off. */
    public static class Privacy {
        public int userInfo = 1;
        public int social = 1;
        public int recentWeek = 0;
        public int lookForMe = 1;
        /** As the app sends them: 0 allowed, 1 not. */
        public int matchFriend = 1;
        public int foundByOthers = 1;
    }

    private final Map<Long, Privacy> privacy = new HashMap<>();
    /** Who each account follows, by user id. */
    private final Map<Long, Set<Long>> follows = new HashMap<>();

    /** Each account's blacklist: blocked user to the time (seconds) it was blocked. */
    private final Map<Long, Map<Account, Long>> blacklists = new HashMap<>();

    public synchronized Set<Long> followsOf(Account account) {
        return follows.computeIfAbsent(account.userId, k -> new HashSet<>());
    }

    public synchronized Map<Account, Long> blacklistOf(Account account) {
        return blacklists.computeIfAbsent(account.userId, k -> new LinkedHashMap<>());
    }

    /** Each account's friends on the platform, which its invite list shows. */
    private final Map<Long, List<Account>> friends = new HashMap<>();

    public synchronized void addFriend(Account owner, Account friend) {
        friends.computeIfAbsent(owner.userId, k -> new ArrayList<>()).add(friend);
    }

    public synchronized void block(Account owner, Account blocked) {
        blacklistOf(owner).put(blocked, System.currentTimeMillis() / 1000);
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
        server.on("GET", "api.example", "/v1/user/get_blacklist", r -> {
            Account me = r.signedUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<Account, Long> e : blacklistOf(me).entrySet()) {
                Map<String, Object> userInfo = new LinkedHashMap<>();
                userInfo.put("user_id", e.getKey().userId);
                userInfo.put("name", e.getKey().nickname);
                userInfo.put("pic", e.getKey().avatarUrl);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("uid", e.getKey().userId);
                item.put("s", 1);
                item.put("t", e.getValue());
                item.put("user_info", userInfo);
                list.add(item);
            }
            int size = 20;
            int from = Math.max(0, (Integer.parseInt(r.param("page")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", list.size());
            data.put("list", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size)));
            return ok(data);
        });
        server.on("POST", "api.example", "/v1/user/del_blacklist", r -> {
            Account me = r.signedUser();
            long userId = new JSONObject(r.body()).optLong("user_id", -1);
            for (Account blocked : blacklistOf(me).keySet()) {
                if (blocked.userId == userId) {
                    blacklistOf(me).remove(blocked);
                    return ok(null);
                }
            }
            return failed(31801);
        });
        server.on("GET", "api.example", "/v1/invite/list", r -> {
            Account me = r.signedUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Account friend : friends.getOrDefault(me.userId, new ArrayList<>())) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userid", friend.userId);
                item.put("username", friend.name);
                item.put("nickname", friend.nickname);
                item.put("can_invite", false);
                item.put("followed", followsOf(me).contains(friend.userId));
                item.put("friend", followsOf(me).contains(friend.userId) && followsOf(friend).contains(me.userId));
                list.add(item);
            }
            return ok(list);
        });
        server.on("POST", "api.example", "/v1/relation/follow", r -> {
            Account me = r.signedUser();
            Account target = BackendServer.get(AccountEndpoints.class).find(new JSONObject(r.body()).optString("userid"));
            if (target == null || target.userId == me.userId) return failed(31705);
            if (blacklistOf(me).containsKey(target)) return failed(31704);
            if (blacklistOf(target).containsKey(me)) return failed(31701);
            if (followsOf(me).contains(target.userId)) return failed(31702);
            if (followsOf(me).size() >= 2000) return failed(31703);
            followsOf(me).add(target.userId);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("relation_type", followsOf(target).contains(me.userId) ? 3 : 1);
            return ok(data);
        });
        server.on("POST", "api.example", "/v1/relation/get", r -> {
            Account me = r.signedUser();
            org.json.JSONArray ids = new JSONObject(r.body()).getJSONArray("userids");
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 0; i < ids.length(); i++) {
                Account other = BackendServer.get(AccountEndpoints.class).find(String.valueOf(ids.getLong(i)));
                if (other == null) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("userid", other.userId);
                item.put("followed", followsOf(me).contains(other.userId) ? 1 : 0);
                item.put("fans", followsOf(other).contains(me.userId) ? 1 : 0);
                list.add(item);
            }
            return ok(list);
        });
        server.on("GET", "api.example", "/v1/privacy/recent_week", r -> ok(privacyOf(r.signedUser()).recentWeek));
        server.on("POST", "api.example", "/v1/privacy/recent_week", r -> {
            Privacy p = privacyOf(r.signedUser());
            p.recentWeek = flag(new JSONObject(r.body()), "recent_week");
            return ok(p.recentWeek);
        });
    }
}
