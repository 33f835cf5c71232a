package backend;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * STAND-IN for the chat servers: the message host (msg.example: push, the receiving pull, the
 * unsubscribed tags), the companion order and user servers (api.example: skills, orders, user,
 * relation, follow), the companion app server (playmate.example: quick replies, game cards, user,
 * follow list) and the voice upload and download hosts (upload.example, *.dl-big.example).
 * Follows and blacklists are those that {@link UserCenterEndpoints} holds. Orders are placed on a
 * web page that the app only opens, so a test places one with {@link #createOrder}.
 */
public class MsgEndpoints implements BackendServer.Endpoints {

    /** What the companion servers know of an account beyond its name. */
    public static class Profile {
        public int isPeiwanUser;
        public String birthday = "";
        public int constellation;
        public String intro = "";
        public String audio = "";
        public long lastOnlineTime;
    }

    /** A game a companion offers; prices in cents, sale a percentage. */
    public static class Skill {
        public int gameId;
        public String game;
        public String pic = "";
        public String unit = "局";
        public int price;
        public int firstOrderPrice;
        public int sale;
        public int status = 1;
    }

    public static class Order {
        public String orderNo;
        public Account customer;
        public Account companion;
        public Skill skill;
        public int status;
        public long startTime;
        public String reason;
    }

    /** A game card of an account: its game and attributes such as 游戏昵称, 大区, 段位. */
    public static class GameCardInfo {
        public long id;
        public int gameId;
        public String pic = "";
        public final Map<String, String> attrs = new LinkedHashMap<>();
    }

    private final Map<Long, List<Map<String, Object>>> inboxes = new HashMap<>();
    /** Every message the host accepted, in order. */
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> rooms = new HashMap<>();
    private final Map<Long, Profile> profiles = new HashMap<>();
    private final Map<Long, List<Skill>> skills = new HashMap<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<Long, List<GameCardInfo>> gameCards = new HashMap<>();
    private final Map<Long, Set<String>> unsubscribed = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final List<String> greetings = new ArrayList<>(Arrays.asList("你好，在吗？", "可以一起玩吗？"));
    public final List<String> refusals = new ArrayList<>(Arrays.asList("现在有点忙，稍后回复你"));
    private long nextMsgId = 5000001;
    private int nextOrder = 1;
    private long nextCardId = 1;

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static UserCenterEndpoints users() {
        return BackendServer.get(UserCenterEndpoints.class);
    }

    public synchronized Profile profileOf(Account account) {
        return profiles.computeIfAbsent(account.userId, k -> new Profile());
    }

    public synchronized Skill addSkill(Account companion, int gameId, String game, int price) {
        Skill skill = new Skill();
        skill.gameId = gameId;
        skill.game = game;
        skill.price = price;
        skills.computeIfAbsent(companion.userId, k -> new ArrayList<>()).add(skill);
        profileOf(companion).isPeiwanUser = 1;
        return skill;
    }

    public synchronized GameCardInfo addGameCard(Account owner, int gameId, String nickname) {
        GameCardInfo card = new GameCardInfo();
        card.id = nextCardId++;
        card.gameId = gameId;
        card.attrs.put("游戏昵称", nickname);
        gameCards.computeIfAbsent(owner.userId, k -> new ArrayList<>()).add(card);
        return card;
    }

    /** The customer orders the companion's skill (the order page's part); the order waits for the companion. */
    public synchronized Order createOrder(Account customer, Account companion, Skill skill) {
        Order order = new Order();
        order.orderNo = "PW" + (nextOrder++);
        order.customer = customer;
        order.companion = companion;
        order.skill = skill;
        order.status = 0;
        order.startTime = now() + 600;
        orders.add(order);
        notifyOrder(order);
        return order;
    }

    public synchronized Order order(String orderNo) {
        for (Order order : orders) {
            if (order.orderNo.equals(orderNo)) return order;
        }
        return null;
    }

    public synchronized List<Map<String, Object>> messages() {
        return new ArrayList<>(messages);
    }

    /** Stores a message for the receiver as the host does for a push; it gets it at its next pull. */
    public synchronized Map<String, Object> push(Account from, long toUserId, String tag, int msgtype, String message) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("tag", tag);
        entity.put("uid", from.userId);
        entity.put("addtime", now());
        entity.put("msgid", nextMsgId++);
        entity.put("msgtype", msgtype);
        entity.put("message", message);
        entity.put("to", toUserId);
        messages.add(entity);
        Map<String, Object> delivered = new LinkedHashMap<>(entity);
        delivered.remove("to");
        inboxes.computeIfAbsent(toUserId, k -> new ArrayList<>()).add(delivered);
        return entity;
    }

    private static final Map<Integer, String> ORDER_NOTICES = new HashMap<>();

    static {
        ORDER_NOTICES.put(0, "新订单，等待接单");
        ORDER_NOTICES.put(1, "订单已接单，服务开始");
        ORDER_NOTICES.put(90, "订单已完成");
        ORDER_NOTICES.put(93, "订单已过期");
        ORDER_NOTICES.put(94, "订单已取消");
        ORDER_NOTICES.put(95, "订单被拒绝");
    }

    /** Tells both sides of an order, in their chat, that its status changed. */
    private void notifyOrder(Order order) {
        for (Account[] pair : new Account[][]{{order.companion, order.customer}, {order.customer, order.companion}}) {
            JSONObject message = new JSONObject();
            JSONObject extras = new JSONObject();
            JSONObject orderJson = new JSONObject();
            try {
                orderJson.put("status", order.status);
                orderJson.put("order_no", order.orderNo);
                extras.put("type", 1);
                extras.put("bzname", "peiwan");
                extras.put("order", orderJson);
                message.put("msgtype", 800);
                message.put("content", ORDER_NOTICES.get(order.status));
                message.put("extras", extras);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            push(pair[0], pair[1].userId, "pwchat", 800, message.toString());
        }
    }

    /** The companion accepts a waiting order; 0, or the error code. */
    public synchronized int accept(Account me, Order order) {
        expire(order);
        if (order.companion != me) return 30001;
        if (order.status != 0) return 30002;
        order.status = 1;
        notifyOrder(order);
        return 0;
    }

    /** A side cancels a waiting order: the customer cancels (94), the companion rejects (95). */
    public synchronized int cancel(Account me, Order order, String reason) {
        expire(order);
        if (order.status != 0) return 30002;
        order.status = order.companion == me ? 95 : 94;
        order.reason = reason;
        notifyOrder(order);
        return 0;
    }

    /** The customer confirms that the service is done. */
    public synchronized int finish(Account me, Order order) {
        expire(order);
        if (order.customer != me) return 30003;
        if (order.status != 1) return 30004;
        order.status = 90;
        notifyOrder(order);
        return 0;
    }

    private static Map<String, Object> result(int error) {
        return error == 0 ? ok(null) : failed(error, "order action refused");
    }

    private void expire(Order order) {
        if (order.status == 0 && now() > order.startTime) {
            order.status = 93;
            notifyOrder(order);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        result.put("error_code", 0);
        result.put("server_time", now());
        if (data != null) result.put("data", data);
        return result;
    }

    private static Map<String, Object> failed(int code, String error) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 0);
        result.put("error_code", code);
        result.put("error", error);
        result.put("server_time", now());
        return result;
    }

    private Account account(String userId) {
        return BackendServer.get(AccountEndpoints.class).find(userId);
    }

    /** The message host knows the sender by the signed userid of the query. */
    private Account sender(BackendServer.Request r) {
        r.checkSigned();
        Account me = account(r.param("userid"));
        if (me == null) throw new BackendServer.Refused(401, "not signed in");
        return me;
    }

    /** The message host's answer to a push: the stored message's id and time. */
    private static Map<String, Object> sent(Map<String, Object> entity) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("msgid", String.valueOf(entity.get("msgid")));
        data.put("addtime", entity.get("addtime"));
        return ok(data);
    }

    private Map<String, Object> userInfo(Account account, Account viewer) {
        Profile profile = profileOf(account);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("user_id", account.userId);
        info.put("name", account.nickname);
        info.put("pic", account.avatarUrl);
        info.put("gender", 1);
        info.put("birthday", profile.birthday);
        info.put("constellation", profile.constellation);
        info.put("is_peiwan_user", profile.isPeiwanUser);
        info.put("intro", profile.intro);
        info.put("audio", profile.audio);
        info.put("last_online_time", profile.lastOnlineTime);
        if (viewer != null) info.put("rel", rel(viewer, account));
        return info;
    }

    /** 0 none, 1 the viewer follows the user, 2 the user follows the viewer, 3 both. */
    private int rel(Account viewer, Account user) {
        int rel = users().followsOf(viewer).contains(user.userId) ? 1 : 0;
        return rel + (users().followsOf(user).contains(viewer.userId) ? 2 : 0);
    }

    private Map<String, Object> orderInfo(Order order) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("name", order.skill.game);
        game.put("pic", order.skill.pic);
        game.put("unit", order.skill.unit);
        game.put("allday_order_num", 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_no", order.orderNo);
        info.put("user_id", order.customer.userId);
        info.put("peiwan_user_id", order.companion.userId);
        info.put("peiwan_user_info", userInfo(order.companion, null));
        info.put("status", order.status);
        info.put("game_id", order.skill.gameId);
        info.put("start_time", order.startTime);
        info.put("jump_url", "https://pages.example/peiwan/order.html?order_no=" + order.orderNo);
        info.put("price", order.skill.price);
        info.put("sale", order.skill.sale);
        info.put("num", 1);
        info.put("is_allday", 0);
        info.put("game", game);
        return info;
    }

    /** The order of this number that the user is a side of, or Refused. */
    private Order orderFor(Account me, String orderNo) {
        Order order = order(orderNo);
        if (order == null || (order.customer != me && order.companion != me)) {
            throw new BackendServer.Refused(404, "no such order");
        }
        expire(order);
        return order;
    }

    private Map<String, Object> skillJson(Skill skill) {
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("name", skill.game);
        game.put("pic", skill.pic);
        game.put("unit", skill.unit);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("status", skill.status);
        item.put("price", skill.price);
        item.put("first_order_price", skill.firstOrderPrice);
        item.put("sale", skill.sale);
        item.put("place_order_page_url", "https://pages.example/peiwan/place.html?game_id=" + skill.gameId);
        item.put("game", game);
        return item;
    }

    private Map<String, Object> gameCardJson(GameCardInfo card) {
        List<Map<String, Object>> attrs = new ArrayList<>();
        for (Map.Entry<String, String> e : card.attrs.entrySet()) {
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("value", e.getValue());
            Map<String, Object> attr = new LinkedHashMap<>();
            attr.put("name", e.getKey());
            attr.put("data", List.of(value));
            attrs.add(attr);
        }
        Map<String, Object> game = new LinkedHashMap<>();
        game.put("id", card.gameId);
        game.put("pic", card.pic);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", card.id);
        item.put("game", game);
        item.put("attr", attrs);
        return item;
    }

    @Override
    public void register(BackendServer server) {
        // message host
        server.on("POST", "msg.example", "/v3/chat/push/", r -> {
            Account me = sender(r);
            JSONObject body = new JSONObject(r.body());
            JSONObject message = body.getJSONObject("message");
            Account to = account(String.valueOf(body.optLong("tuid")));
            if (to == null) return failed(20001, "no such user");
            for (Account blocked : users().blacklistOf(to).keySet()) {
                if (blocked.userId == me.userId) return failed(20002, "对方拒收了你的消息");
            }
            Map<String, Object> entity = push(me, to.userId, body.optString("mtag"), message.optInt("msgtype"), message.toString());
            return sent(entity);
        });
        server.on("POST", "msg.example", "/v3/chatroom/push", r -> {
            Account me = sender(r);
            JSONObject body = new JSONObject(r.body());
            Map<String, Object> entity = new LinkedHashMap<>();
            entity.put("tag", body.optString("tag"));
            entity.put("uid", me.userId);
            entity.put("addtime", now());
            entity.put("msgid", nextMsgId++);
            entity.put("message", body.getJSONObject("message").toString());
            rooms.computeIfAbsent(body.optString("tag"), k -> new ArrayList<>()).add(entity);
            return sent(entity);
        });
        server.on("POST", "msg.example", "/v3/chat/pull", r -> {
            Account me = sender(r);
            List<Map<String, Object>> inbox = inboxes.remove(me.userId);
            return ok(inbox == null ? new ArrayList<>() : inbox);
        });
        server.on("GET", "msg.example", "/v3/unsubscribe/list", r -> {
            Account me = sender(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (String tag : unsubscribed.getOrDefault(me.userId, new HashSet<>())) {
                list.add(Map.of("tag", tag));
            }
            return ok(list);
        });

        // voice files
        server.on("POST", "upload.example", "/v1/voice/upload", r -> {
            String token = r.header("X-Upload-Token");
            if (token == null) {
                String issued = UUID.randomUUID().toString();
                uploadTokens.add(issued);
                return new BackendServer.Response(200, "text/plain", issued.getBytes(StandardCharsets.UTF_8));
            }
            if (!uploadTokens.remove(token)) throw new BackendServer.Refused(403, "bad upload token");
            String path = "voice/" + UUID.randomUUID() + "_" + r.header("X-File-Name");
            files.put("/" + path, r.body);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("host", "voice");
            data.put("path", path);
            return ok(data);
        });
        server.on("GET", "*.dl-big.example", "/*", r -> {
            byte[] file = files.get(r.path);
            if (file == null) throw new BackendServer.Refused(404, "no such file");
            return new BackendServer.Response(200, "audio/amr", file);
        });

        // orders
        server.on("GET", "api.example", "/v1/peiwan_user_skill/get_list", r -> {
            r.checkSigned();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Skill skill : skills.getOrDefault(Long.parseLong(r.param("user_id")), new ArrayList<>())) {
                list.add(skillJson(skill));
            }
            return ok(Map.of("list", list));
        });
        server.on("GET", "api.example", "/v1/order/get_doing_from_user", r -> {
            Account me = r.signedUser();
            long other = Long.parseLong(r.param("user_id"));
            Order doing = null;
            for (Order order : orders) {
                expire(order);
                boolean between = (order.customer == me && order.companion.userId == other)
                        || (order.companion == me && order.customer.userId == other);
                if (between && order.status < 90) {
                    doing = order;
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_have_doing_order", doing == null ? 0 : 1);
            data.put("msg", "");
            if (doing != null) data.put("order_info", orderInfo(doing));
            return ok(data);
        });
        server.on("GET", "api.example", "/v1/order/get", r -> ok(orderInfo(orderFor(r.signedUser(), r.param("order_no")))));
        server.on("POST", "api.example", "/v1/order/confirm", r -> {
            Account me = r.signedUser();
            return result(accept(me, orderFor(me, new JSONObject(r.body()).optString("order_no"))));
        });
        server.on("POST", "api.example", "/v1/order/cancel_wait_confirm_order", r -> {
            Account me = r.signedUser();
            JSONObject body = new JSONObject(r.body());
            return result(cancel(me, orderFor(me, body.optString("order_no")), body.optString("reason", null)));
        });
        server.on("POST", "api.example", "/v1/order/done", r -> {
            Account me = r.signedUser();
            return result(finish(me, orderFor(me, new JSONObject(r.body()).optString("order_no"))));
        });

        // users and relations
        server.on("GET", "api.example", "/v1/user/get", r -> {
            Account me = r.signedUser();
            Account user = account(r.param("user_id"));
            return user == null ? failed(20001, "no such user") : ok(userInfo(user, me));
        });
        server.on("GET", "api.example", "/v1/user/get_rel", r -> {
            Account me = r.signedUser();
            Account user = account(r.param("user_id"));
            if (user == null) return failed(20001, "no such user");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("rel", rel(me, user));
            data.put("user_info", userInfo(user, me));
            return ok(data);
        });
        server.on("GET", "api.example", "/v1/user/get_total", r -> {
            r.checkSigned();
            r.user(r.header("userid"), r.param("clienttoken"));
            Account user = account(r.param("kugouid"));
            if (user == null) return failed(20001, "no such user");
            return ok(Map.of("follow", users().followsOf(user).size()));
        });
        server.on("POST", "api.example", "/v1/user/follow", r -> {
            Account me = r.signedUser();
            long userId = new JSONObject(r.body()).optLong("user_id", -1);
            if (userId == me.userId || account(String.valueOf(userId)) == null) return failed(20003, "cannot follow");
            users().followsOf(me).add(userId);
            return ok(null);
        });
        server.on("POST", "api.example", "/v1/user/unfollow", r -> {
            Account me = r.signedUser();
            long userId = new JSONObject(r.body()).optLong("user_id", -1);
            return users().followsOf(me).remove(userId) ? ok(null) : failed(20004, "not following");
        });

        // companion app
        server.on("POST", "playmate.example", "/v1/message/quick_post", r -> {
            r.checkSigned();
            Map<String, Object> data = new LinkedHashMap<>();
            if (!greetings.isEmpty()) {
                data.put("greetings", greetings);
            }
            if (!refusals.isEmpty()) {
                data.put("refusal", refusals);
            }
            return ok(data);
        });
        server.on("POST", "playmate.example", "/v1/user_visiting_card/get_list", r -> {
            Account me = r.signedUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (GameCardInfo card : gameCards.getOrDefault(me.userId, new ArrayList<>())) {
                list.add(gameCardJson(card));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("list_page_url", "https://pages.example/peiwan/game-cardList.html");
            return ok(data);
        });
        server.on("POST", "playmate.example", "/v1/user/get", r -> {
            r.checkSigned();
            Account user = account(r.param("user_id"));
            return user == null ? failed(20001, "no such user") : ok(userInfo(user, null));
        });
        server.on("POST", "playmate.example", "/v1/user/get_follow_list", r -> {
            Account me = r.signedUser();
            List<Map<String, Object>> list = new ArrayList<>();
            for (long userId : users().followsOf(me)) {
                Account user = account(String.valueOf(userId));
                if (user != null) list.add(Map.of("user_info", userInfo(user, me)));
            }
            int size = 20;
            int from = Math.max(0, (Integer.parseInt(r.param("page")) - 1) * size);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", list.size());
            data.put("list", from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size)));
            return ok(data);
        });
    }
}
