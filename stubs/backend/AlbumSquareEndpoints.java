package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN for the album square server (musicphoto.example): users' works (pictures with text,
 * song, place and topic), topics and their tags, likes, searches (which feed the hot words),
 * view/share counts and activities. The app reaches each endpoint at its configured address, to
 * which Retrofit adds "/".
 */
public class AlbumSquareEndpoints implements BackendServer.Endpoints {

    public static class Article {
        public String article_id;
        public long userid;
        public String nickname;
        public String title, desc, cover_filename, song_id, song_hash, song_name, singer_name, city,
                address_tag, address, coordinate, topic;
        public int cover_ratio, topic_id, like_count, liked, view_count, share_count, status = 1;
        public List<String> img_list = new ArrayList<>();
        public long addtime;
        transient Set<Long> likers = new HashSet<>();
    }

    public static class Topic {
        public int topic_id;
        public String topic;
        public int tag_id;
        public int article_count;
    }

    private final List<Article> articles = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final Map<Integer, String> tags = new LinkedHashMap<>();
    private final List<Map<String, Object>> activities = new ArrayList<>();
    private final Map<String, Integer> searchCounts = new HashMap<>();
    private final Map<String, Set<Long>> videoLikes = new HashMap<>();
    private final Map<String, Integer> videoActions = new HashMap<>();
    private int nextArticle = 1;

    public synchronized int addTag(String name) {
        int id = tags.size() + 1;
        tags.put(id, name);
        return id;
    }

    public synchronized Topic addTopic(String name, int tagId) {
        Topic t = new Topic();
        t.topic_id = topics.size() + 1;
        t.topic = name;
        t.tag_id = tagId;
        topics.add(t);
        return t;
    }

    public synchronized void addActivity(String title, String jumpUrl) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", activities.size() + 1);
        a.put("title", title);
        a.put("jump_url", jumpUrl);
        activities.add(a);
    }

    /** A published work of another user. */
    public synchronized Article addArticle(Account owner, String title) {
        Article a = new Article();
        a.article_id = String.valueOf(nextArticle++);
        a.userid = owner.userId;
        a.nickname = owner.nickname;
        a.title = title;
        a.img_list.add("a.jpg");
        a.addtime = System.nanoTime();
        articles.add(a);
        return a;
    }

    public synchronized Article article(String id) {
        for (Article a : articles) if (a.article_id.equals(id)) return a;
        return null;
    }

    public synchronized int videoLikes(String videoId) {
        return videoLikes.containsKey(videoId) ? videoLikes.get(videoId).size() : 0;
    }

    public synchronized int videoActions(String videoId) {
        return videoActions.getOrDefault(videoId, 0);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        result.put("error_code", 0);
        if (data != null) result.put("data", data);
        return result;
    }

    private static Map<String, Object> failed(int code, String msg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 0);
        result.put("error_code", code);
        result.put("error_msg", msg);
        return result;
    }

    private static Map<String, Object> list(List<?> items) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", items.size());
        data.put("list", items);
        return data;
    }

    /** The signed-in user of a request, or null for a signed-out one (userid 0). */
    private static Account viewer(BackendServer.Request r) {
        String id = r.param("userid");
        return id == null || "0".equals(id) ? null : r.user(id, r.param("token"));
    }

    /** The works with the viewer's like flag, newest first. */
    private List<Article> view(List<Article> source, Account viewer) {
        List<Article> out = new ArrayList<>();
        for (Article a : source) {
            a.liked = viewer != null && a.likers.contains(viewer.userId) ? 1 : 0;
            a.like_count = a.likers.size();
            out.add(a);
        }
        out.sort(Comparator.comparingLong((Article a) -> a.addtime).reversed());
        return out;
    }

    private static List<Article> page(List<Article> list, JSONObject body) {
        int size = Math.max(1, body.optInt("pagesize", 20));
        int from = Math.max(0, (body.optInt("page", 1) - 1) * size);
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private List<Article> published() {
        List<Article> out = new ArrayList<>();
        for (Article a : articles) if (a.status == 1) out.add(a);
        return out;
    }

    private static boolean contains(String field, String word) {
        return field != null && field.contains(word);
    }

    @Override
    public void register(BackendServer server) {
        String host = "musicphoto.example";
        server.on("GET", host, "/v1/article/recommend/", r -> {
            r.checkSigned();
            return ok(list(view(published(), viewer(r))));
        });
        server.on("GET", host, "/v1/article/follow/", r -> {
            Account me = r.signedUser();
            Set<Long> followed = BackendServer.get(UserCenterEndpoints.class).followsOf(me);
            List<Article> out = new ArrayList<>();
            for (Article a : published()) if (followed.contains(a.userid)) out.add(a);
            return ok(list(view(out, me)));
        });
        server.on("POST", host, "/v1/article/save/", r -> {
            Account me = r.signedUser();
            JSONObject body = new JSONObject(r.body());
            if (body.optString("title").isEmpty() || body.getJSONArray("img_list").length() == 0) {
                return failed(20002, "empty work");
            }
            Article a = new Article();
            a.article_id = String.valueOf(nextArticle++);
            a.userid = me.userId;
            a.nickname = me.nickname;
            a.title = body.optString("title");
            a.desc = body.optString("desc");
            a.cover_filename = body.optString("cover_filename");
            a.cover_ratio = (int) body.optDouble("cover_ratio");
            a.song_id = body.optString("song_id");
            a.song_hash = body.optString("song_hash");
            a.song_name = body.optString("song_name");
            a.singer_name = body.optString("singer_name");
            a.city = body.optString("city");
            a.address_tag = body.optString("address_tag");
            a.address = body.optString("address");
            a.coordinate = body.optString("coordinate");
            a.topic_id = body.optInt("topic_id");
            String newTopic = body.optString("topic_new");
            Topic topic = null;
            for (Topic t : topics) {
                if (t.topic_id == a.topic_id || (a.topic_id == 0 && t.topic.equals(newTopic))) topic = t;
            }
            if (topic == null && !newTopic.isEmpty()) topic = addTopic(newTopic, 0);
            if (topic != null) {
                a.topic_id = topic.topic_id;
                a.topic = topic.topic;
                topic.article_count++;
            }
            for (int i = 0; i < body.getJSONArray("img_list").length(); i++) a.img_list.add(body.getJSONArray("img_list").getString(i));
            a.addtime = System.nanoTime();
            articles.add(a);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("article_id", a.article_id);
            return ok(data);
        });
        server.on("POST", host, "/v1/search/search_topic/", r -> {
            r.signedUser();
            String word = new JSONObject(r.body()).optString("search_word");
            List<Topic> out = new ArrayList<>();
            for (Topic t : topics) if (contains(t.topic, word)) out.add(t);
            return ok(list(out));
        });
        server.on("POST", host, "/v1/article/info/", r -> {
            Account me = r.signedUser();
            List<Article> out = new ArrayList<>();
            for (String id : new JSONObject(r.body()).optString("article_id").split(",")) {
                Article a = article(id.trim());
                if (a != null && (a.status == 1 || a.userid == me.userId)) out.add(a);
            }
            return ok(list(view(out, me)));
        });
        server.on("POST", host, "/v1/article/delete/", r -> {
            Account me = r.signedUser();
            List<Article> deleted = new ArrayList<>();
            for (String id : new JSONObject(r.body()).optString("article_id").split(",")) {
                Article a = article(id.trim());
                if (a == null) return failed(20003, "no such work");
                if (a.userid != me.userId) return failed(20001, "not your work");
                deleted.add(a);
            }
            articles.removeAll(deleted);
            return ok(list(deleted));
        });
        BackendServer.Handler tagList = r -> {
            r.checkSigned();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map.Entry<Integer, String> e : tags.entrySet()) {
                Map<String, Object> tag = new LinkedHashMap<>();
                tag.put("tag_id", e.getKey());
                tag.put("tag_name", e.getValue());
                out.add(tag);
            }
            return ok(list(out));
        };
        server.on("POST", host, "/v1/topic/tag/", tagList);
        server.on("POST", host, "/v1/content/tag_list/", tagList);
        server.on("POST", host, "/v1/topic/tag_recommend/", r -> {
            r.checkSigned();
            int tagId = new JSONObject(r.body()).optInt("tag_id");
            List<Topic> out = new ArrayList<>();
            for (Topic t : topics) if (t.tag_id == tagId) out.add(t);
            out.sort(Comparator.comparingInt((Topic t) -> t.article_count).reversed());
            return ok(list(out));
        });
        server.on("POST", host, "/v1/article/slide_recommend/", r -> {
            r.checkSigned();
            String id = new JSONObject(r.body()).optString("article_id");
            List<Article> out = new ArrayList<>();
            for (Article a : published()) if (!a.article_id.equals(id)) out.add(a);
            return ok(list(view(out, null)));
        });
        server.on("POST", host, "/v1/search/search/", r -> {
            Account me = r.signedUser();
            JSONObject body = new JSONObject(r.body());
            String word = body.optString("search_word");
            searchCounts.merge(word, 1, Integer::sum);
            List<Article> out = new ArrayList<>();
            for (Article a : view(published(), me)) {
                if (contains(a.title, word) || contains(a.desc, word) || contains(a.topic, word)
                        || contains(a.song_name, word) || contains(a.singer_name, word)) out.add(a);
            }
            if (body.optInt("sort_type") == 2) out.sort(Comparator.comparingInt((Article a) -> a.like_count).reversed());
            if (body.optInt("sort_type") == 3) out.sort(Comparator.comparingInt((Article a) -> a.view_count).reversed());
            return ok(list(page(out, body)));
        });
        Map<String, String> aggregated = new LinkedHashMap<>();
        aggregated.put("list", "tag_id");
        aggregated.put("topic", "topic_id");
        aggregated.put("address", "address_tag");
        aggregated.put("song", "song_id");
        for (Map.Entry<String, String> e : aggregated.entrySet()) {
            final String key = e.getValue();
            server.on("POST", host, "/v1/article/" + e.getKey() + "/", r -> {
                Account me = r.signedUser();
                JSONObject body = new JSONObject(r.body());
                String value = body.optString(key);
                List<Article> out = new ArrayList<>();
                for (Article a : view(published(), me)) {
                    Topic topic = null;
                    for (Topic t : topics) if (t.topic_id == a.topic_id) topic = t;
                    String field = key.equals("tag_id") ? (topic == null ? "" : String.valueOf(topic.tag_id))
                            : key.equals("topic_id") ? String.valueOf(a.topic_id)
                            : key.equals("address_tag") ? a.address_tag : a.song_id;
                    if (value.equals(field)) out.add(a);
                }
                if (body.optInt("sort") == 1) out.sort(Comparator.comparingInt((Article a) -> a.like_count).reversed());
                return ok(list(page(out, body)));
            });
        }
        server.on("POST", host, "/v1/article/opus_status/", r -> {
            Account me = r.signedUser();
            List<Article> out = new ArrayList<>();
            for (Article a : articles) if (a.userid == me.userId) out.add(a);
            return ok(list(view(out, me)));
        });
        server.on("POST", host, "/v1/search/search_hot_word/", r -> {
            r.signedUser();
            List<String> words = new ArrayList<>(searchCounts.keySet());
            words.sort(Comparator.comparingInt((String w) -> searchCounts.get(w)).reversed());
            return ok(list(words.subList(0, Math.min(10, words.size()))));
        });
        server.on("POST", host, "/v1/statistics/article/", r -> {
            r.signedUser();
            JSONObject body = new JSONObject(r.body());
            Article a = article(body.optString("article_id"));
            if (a == null) return failed(20003, "no such work");
            if (body.optInt("action") == 1) a.view_count++;
            else if (body.optInt("action") == 2) a.share_count++;
            else return failed(20004, "bad action");
            return ok(null);
        });
        server.on("POST", host, "/v1/activity/module/", r -> {
            r.checkSigned();
            return ok(list(activities));
        });
        server.on("POST", host, "/v1/article/like/", r -> {
            Account me = r.signedUser();
            JSONObject body = new JSONObject(r.body());
            boolean like = "1".equals(body.optString("type"));
            if (body.has("video_id")) {
                Set<Long> likers = videoLikes.computeIfAbsent(body.optString("video_id"), k -> new HashSet<>());
                if (like) likers.add(me.userId); else likers.remove(me.userId);
                return ok(null);
            }
            Article a = article(body.optString("article_id"));
            if (a == null) return failed(20003, "no such work");
            if (like) a.likers.add(me.userId); else a.likers.remove(me.userId);
            return ok(null);
        });
        server.on("GET", host, "/v1/video/like/", r -> {
            Account me = r.signedUser();
            Set<Long> likers = videoLikes.computeIfAbsent(r.param("video_id"), k -> new HashSet<>());
            if ("1".equals(r.param("type"))) likers.add(me.userId); else likers.remove(me.userId);
            return ok(null);
        });
        server.on("GET", host, "/v1/statistics/video/", r -> {
            r.signedUser();
            if (!Arrays.asList("1", "2", "3").contains(r.param("action"))) return failed(20004, "bad action");
            videoActions.merge(r.param("video_id"), 1, Integer::sum);
            return ok(null);
        });
    }
}
