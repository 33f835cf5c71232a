package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the app server's push registration (api.example): binds a push channel's
 * registration id of an install (clientid) to a user; user 0 leaves it bound to nobody.
 */
public class PushEndpoints implements BackendServer.Endpoints {
    /** Per channel ("vivo", "default"): registration id -> bound user id (0: nobody). */
    private final Map<String, Map<String, Long>> bindings = new HashMap<>();

    public synchronized Long boundUser(String channel, String regId) {
        Map<String, Long> channelBindings = bindings.get(channel);
        return channelBindings == null ? null : channelBindings.get(regId);
    }

    @Override
    public void register(BackendServer server) {
        server.on("POST", "api.example", "/v1/push/vivo/register", r -> bind("vivo", r));
        server.on("POST", "api.example", "/v1/push/register", r -> bind("default", r));
    }

    private synchronized Object bind(String channel, BackendServer.Request r) {
        r.checkSigned();
        String regId = r.param("regid");
        String clientId = r.param("clientid");
        if (regId == null || regId.isEmpty() || clientId == null || clientId.isEmpty()) {
            throw new BackendServer.Refused(400, "regid and clientid are needed");
        }
        long userId = Long.parseLong(r.param("kugouid"));
        bindings.computeIfAbsent(channel, k -> new HashMap<>()).put(regId, userId);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", 1);
        return result;
    }
}
