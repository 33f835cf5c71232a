package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the mini-game gift server (h5activity.app.example/game/v2): the gift catalogue, the
 * gift resources by version, each user's coin balance per game (0 until a test credits coins with
 * {@link #credit}), and the gifts sent. Sending checks the sender's balance here; the balance that
 * the client sends along is not trusted.
 */
public class GiftEndpoints implements BackendServer.Endpoints {
    public static final int ERROR_BALANCE = 20001;
    public static final int ERROR_NO_GIFT = 20002;

    public static class Gift {
        public int id;
        public String name;
        public int price;
        public int type;
        public String pic;
        /** The version in which the gift's resource (animation) was published. */
        public long version;

        Gift(int id, String name, int price, int type, long version) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.type = type;
            this.version = version;
            this.pic = "https://h5activity.app.example/game/v2/res/" + id + ".png";
        }
    }

    /** One gift sent. */
    public static class Sent {
        public long from;
        public String to;
        public int giftId;
        public int amount;
        public int gameId;
        public List<String> audiences = new ArrayList<>();
    }

    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    /** userId + ":" + gameId -> coins. */
    private final Map<String, Integer> balances = new HashMap<>();
    private final List<Sent> sent = new ArrayList<>();

    public GiftEndpoints() {
        add(new Gift(1, "鲜花", 10, 1, 1));
        add(new Gift(2, "跑车", 500, 18, 2));
        add(new Gift(3, "火箭", 1000, 19, 3));
    }

    private void add(Gift gift) {
        gifts.put(gift.id, gift);
    }

    /** Adds coins to the user's account in the game (a test's own top-up). */
    public synchronized void credit(long userId, int gameId, int coins) {
        balances.merge(userId + ":" + gameId, coins, Integer::sum);
    }

    public synchronized int balance(long userId, int gameId) {
        return balances.getOrDefault(userId + ":" + gameId, 0);
    }

    public synchronized List<Sent> sent() {
        return new ArrayList<>(sent);
    }

    @Override
    public void register(BackendServer server) {
        String host = "h5activity.app.example";
        server.on("GET", host, "/game/v2/gift_list", this::giftList);
        server.on("GET", host, "/game/v2/gift_resource", this::giftResource);
        server.on("POST", host, "/game/v2/send_gift", this::sendGift);
        server.on("GET", host, "/game/v2/user_account", this::userAccount);
    }

    /** The signed request of a held account (kugouid); the gift requests carry no session token. */
    private long sender(BackendServer.Request r) {
        r.checkSigned();
        String id = r.param("kugouid");
        if (id == null || BackendServer.get(AccountEndpoints.class).find(id) == null) {
            throw new BackendServer.Refused(401, "unknown user");
        }
        return Long.parseLong(id);
    }

    private synchronized Object giftList(BackendServer.Request r) {
        sender(r);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", new ArrayList<>(gifts.values()));
        return ok(data);
    }

    private synchronized Object giftResource(BackendServer.Request r) {
        sender(r);
        long version = r.param("version") == null ? 0 : Long.parseLong(r.param("version"));
        List<Map<String, Object>> list = new ArrayList<>();
        long newest = version;
        for (Gift gift : gifts.values()) {
            if (gift.version > version) {
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("gift_id", gift.id);
                res.put("url", "https://h5activity.app.example/game/v2/res/" + gift.id + ".zip");
                list.add(res);
                newest = Math.max(newest, gift.version);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("version", newest);
        data.put("list", list);
        return ok(data);
    }

    private synchronized Object sendGift(BackendServer.Request r) {
        long from = sender(r);
        JsonObject body = new Gson().fromJson(r.body(), JsonObject.class);
        if (body == null || !body.has("gift_id") || !body.has("to_kugouid")) {
            throw new BackendServer.Refused(400, "gift_id and to_kugouid are needed");
        }
        Gift gift = gifts.get(body.get("gift_id").getAsInt());
        int amount = body.has("amount") ? body.get("amount").getAsInt() : 1;
        int gameId = body.has("game_id") ? body.get("game_id").getAsInt() : 0;
        if (gift == null || amount <= 0) {
            return error(ERROR_NO_GIFT, "礼物不存在");
        }
        int cost = gift.price * amount;
        int balance = balance(from, gameId);
        if (balance < cost) {
            return error(ERROR_BALANCE, "余额不足");
        }
        balances.put(from + ":" + gameId, balance - cost);
        Sent record = new Sent();
        record.from = from;
        record.to = body.get("to_kugouid").getAsString();
        record.giftId = gift.id;
        record.amount = amount;
        record.gameId = gameId;
        if (body.has("audiences")) {
            JsonArray audiences = body.getAsJsonArray("audiences");
            for (int i = 0; i < audiences.size(); i++) {
                record.audiences.add(audiences.get(i).getAsString());
            }
        }
        sent.add(record);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin_balance", balance - cost);
        return ok(data);
    }

    private synchronized Object userAccount(BackendServer.Request r) {
        sender(r);
        int gameId = r.param("type") == null ? 0 : Integer.parseInt(r.param("type"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("coin_balance", balance(Long.parseLong(r.param("kugouid")), gameId));
        return ok(data);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        result.put("errcode", 0);
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 0);
        result.put("errcode", code);
        result.put("error", message);
        return result;
    }
}
