package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the short-video ("chuanchuan") server (api.example/shortvideo/chuanchuan): the
 * videos, each user's favourites and followed videos, and the users' reported events, which order
 * the recommendations. The app names the user under an empty parameter name (favourites) or "pid".
 */
public class ShortVideoEndpoints implements BackendServer.Endpoints {

    public static class Video {
        public String lvid;
        public int type;
        public int lvItemType;
    }

    private final Map<String, Integer> videos = new LinkedHashMap<>();
    private final Map<Long, List<String>> favorites = new HashMap<>();
    private final Map<Long, List<String>> focus = new HashMap<>();
    private final Map<String, Integer> events = new HashMap<>();
    /** Every reported event: "pid|lvid|eventType|resourceType". */
    public final List<String> reports = new ArrayList<>();

    public synchronized void addVideo(String lvid, int type) {
        videos.put(lvid, type);
    }

    public synchronized void addFavorite(long userId, String lvid) {
        favorites.computeIfAbsent(userId, k -> new ArrayList<>()).add(lvid);
    }

    public synchronized void addFocus(long userId, String lvid) {
        focus.computeIfAbsent(userId, k -> new ArrayList<>()).add(lvid);
    }

    public synchronized List<String> favorites(long userId) {
        return new ArrayList<>(favorites.getOrDefault(userId, new ArrayList<>()));
    }

    private static long id(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException | NullPointerException e) {
            throw new BackendServer.Refused(400, "no user");
        }
    }

    private static int number(String value, int def) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    private Map<String, Object> page(List<String> lvids, int offset, int size, int lvItemType) {
        List<Video> list = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < lvids.size() && list.size() < size; i++) {
            Video video = new Video();
            video.lvid = lvids.get(i);
            video.type = videos.getOrDefault(video.lvid, 0);
            video.lvItemType = lvItemType;
            list.add(video);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return ok(data);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 1);
        answer.put("errcode", 0);
        answer.put("data", data);
        return answer;
    }

    @Override
    public void register(BackendServer server) {
        String base = "/shortvideo/chuanchuan";
        server.on("GET", "api.example", base + "/favorite/list", r -> page(
                favorites.getOrDefault(id(r.param("")), new ArrayList<>()),
                number(r.param("offset"), 0), number(r.param("pageSize"), 20), 2));
        server.on("GET", "api.example", base + "/lv/focus", r -> page(
                focus.getOrDefault(id(r.param("pid")), new ArrayList<>()),
                number(r.param("offset"), 0), number(r.param("size"), 20), 3));
        server.on("GET", "api.example", base + "/recommend/list", r -> {
            List<String> ranked = new ArrayList<>(videos.keySet());
            ranked.sort((a, b) -> events.getOrDefault(b, 0) - events.getOrDefault(a, 0));
            return page(ranked, 0, ranked.size(), 4);
        });
        server.on("POST", "api.example", base + "/favorite/remove", r -> {
            Map<String, String> form = r.form();
            List<String> list = favorites.get(id(form.get("")));
            if (list == null || !list.remove(form.get("lvid"))) {
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("status", 0);
                answer.put("errcode", 404);
                answer.put("error", "not a favourite");
                return answer;
            }
            return ok(new LinkedHashMap<>());
        });
        server.on("POST", "api.example", base + "/app/longVideo/reportEvent", r -> {
            Map<String, String> form = r.form();
            String lvid = new JSONObject(form.get("data")).getString("lvid");
            events.merge(lvid, 1, Integer::sum);
            reports.add(form.get("pid") + "|" + lvid + "|" + form.get("eventType") + "|" + form.get("resourceType"));
            return ok(new LinkedHashMap<>());
        });
    }
}
