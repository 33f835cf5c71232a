package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN for the account server (user.api.example): held accounts, the quick-login token exchange
 * (LoginApi), the account login (AccountLoginRequest) and the unbinding of accounts from a phone
 * (UnbindPhoneRequest, UnbindOneKeyRequest).
 */
public class AccountEndpoints implements BackendServer.Endpoints {
    private final List<Account> accounts = new ArrayList<>();
    /** One-time quick-login codes handed to the main music app, by code. */
    private final Map<String, Account> codes = new HashMap<>();
    private long nextId = 10001;

    public synchronized Account add(String name, String nickname) {
        Account account = new Account();
        account.userId = nextId++;
        account.name = name;
        account.nickname = nickname;
        accounts.add(account);
        return account;
    }

    public synchronized Account find(String userId) {
        for (Account account : accounts) {
            if (String.valueOf(account.userId).equals(userId)) return account;
        }
        return null;
    }

    public synchronized List<Account> boundTo(String phone) {
        List<Account> bound = new ArrayList<>();
        for (Account account : accounts) {
            if (phone != null && phone.equals(account.phone)) bound.add(account);
        }
        return bound;
    }

    /** A one-time code that the main music app (signed in as this account) hands to the app. */
    public synchronized String quickLoginCode(Account account) {
        String code = UUID.randomUUID().toString();
        codes.put(code, account);
        return code;
    }

    @Override
    public void register(BackendServer server) {
        server.on("POST", "user.api.example", "/v1/pwapp/login", r -> {
            r.checkSigned();
            JSONObject body = new JSONObject(r.body());
            Account account = codes.remove(new JSONObject(body.optString("params", "{}")).optString("code"));
            Map<String, Object> result = new LinkedHashMap<>();
            if (account == null || account.userId != body.optLong("userid")) {
                result.put("status", 0);
                result.put("error_code", 20017);
                return result;
            }
            account.token = UUID.randomUUID().toString().replace("-", "");
            result.put("status", 1);
            result.put("userid", account.userId);
            result.put("token", account.token);
            return result;
        });
        server.on("POST", "user.api.example", "/v1/login", r -> {
            r.checkSigned();
            JSONObject body = new JSONObject(r.body());
            Account account = null;
            for (Account a : accounts) {
                if (a.name.equals(body.optString("account"))) account = a;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            if (account == null) {
                result.put("status", 0);
                result.put("error_code", 30703);
                return result;
            }
            if (account.token == null || !account.token.equals(body.optString("flag"))) {
                result.put("status", 0);
                result.put("error_code", 20017);
                return result;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userid", account.userId);
            data.put("username", account.name);
            data.put("nickname", account.nickname);
            data.put("token", account.token);
            data.put("vip_type", account.vipType);
            data.put("pic", account.avatarUrl);
            data.put("phone", account.phone == null ? "" : account.phone);
            result.put("status", 1);
            result.put("data", data);
            return result;
        });
        BackendServer.Handler unbind = r -> {
            Account user = r.signedUser();
            JSONObject body = new JSONObject(r.body());
            String phone = body.optString("phone");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", 0);
            if (!phone.equals(user.phone)) {
                result.put("data", "手机号不属于当前帐号");
                return result;
            }
            for (Account account : boundTo(phone)) {
                if (hash(account.userId).equals(body.optString("userid"))) {
                    account.phone = null;
                    result.put("status", 1);
                    return result;
                }
            }
            result.put("data", "该帐号未绑定此手机号");
            return result;
        };
        server.on("POST", "user.api.example", "/v1/unbind/phone", unbind);
        server.on("POST", "user.api.example", "/v1/unbind/onekey", unbind);
    }

    /** The user id as the app's HashUtil sends it: MD5 of its decimal text, in hex. */
    static String hash(long userId) {
        return BackendServer.md5(String.valueOf(userId));
    }
}
