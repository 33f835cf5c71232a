package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the cloud playlist server (cloudlist.api.example): each signed-in user's playlists,
 * added by name (CloudPlaylistProtocol.add) and listed (CloudPlaylistProtocol.list).
 */
public class CloudPlaylistEndpoints implements BackendServer.Endpoints {
    /** A playlist on the cloud. */
    public static class CloudList {
        public int listid;
        public String global_id;
        public String name;
        transient long userId;
    }

    private final List<CloudList> lists = new ArrayList<>();
    private int nextId = 1;

    /** The user's playlists, in the order they were added. */
    public synchronized List<CloudList> of(long userId) {
        List<CloudList> mine = new ArrayList<>();
        for (CloudList list : lists) {
            if (list.userId == userId) mine.add(list);
        }
        return mine;
    }

    /** Adds a playlist for the user, as another device of theirs would. */
    public synchronized CloudList add(long userId, String name) {
        CloudList list = new CloudList();
        list.listid = nextId++;
        list.global_id = UUID.randomUUID().toString();
        list.name = name;
        list.userId = userId;
        lists.add(list);
        return list;
    }

    @Override
    public void register(BackendServer server) {
        server.on("POST", "cloudlist.api.example", "/v1/cloudlist/add", r -> {
            Account user = r.signedUser();
            String name = new JSONObject(r.body()).optString("name").trim();
            Map<String, Object> result = new LinkedHashMap<>();
            if (name.isEmpty()) {
                result.put("status", 0);
                return result;
            }
            result.put("status", 1);
            result.put("data", add(user.userId, name));
            return result;
        });
        server.on("GET", "cloudlist.api.example", "/v1/cloudlist/list", r -> {
            Account user = r.signedUser();
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", 1);
            result.put("data", of(user.userId));
            return result;
        });
    }
}
