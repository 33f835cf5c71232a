package backend;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * STAND-IN for the companion app's own servers: the withdrawal bank card with its SMS check
 * (ktv.api.example), the bank and branch lists (user.api.example) and youth mode
 * (peiwan.example). An SMS is not sent: the code waits in {@link #smsCode(long)}.
 */
public class PwEndpoints implements BackendServer.Endpoints {
    private static final String WITHDRAW = "/sing7/recharge/json/v3/center/withdraw/";
    private static final String[][] BANKS = {{"102", "工商银行"}, {"103", "农业银行"}, {"105", "建设银行"}};
    private static final String[][] CITIES = {{"1100", "北京市", "北京市"}, {"4401", "广东省", "广州市"},
            {"4403", "广东省", "深圳市"}};
    private static final String[] DISTRICTS = {"城东支行", "城西支行", "高新区支行"};

    /** The bound card of each user, by user id: bankCard, bankName, province, city, branchBankName. */
    private final Map<Long, JSONObject> cards = new HashMap<>();
    private final Map<Long, String> smsCodes = new HashMap<>();
    /** The youth-mode PIN digest of each user that has youth mode on. */
    private final Map<Long, String> youthPins = new HashMap<>();
    private final Random random = new Random();

    public synchronized String smsCode(long userId) {
        return smsCodes.get(userId);
    }

    public synchronized JSONObject card(long userId) {
        return cards.get(userId);
    }

    public synchronized boolean youthModeOn(long userId) {
        return youthPins.containsKey(userId);
    }

    static List<String> branches(String bankName, String cityName) {
        List<String> list = new ArrayList<>();
        for (String district : DISTRICTS) {
            list.add(bankName + cityName + district);
        }
        return list;
    }

    private static String bankName(String id) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(id)) return bank[1];
        }
        return null;
    }

    private static String cityName(String code) {
        for (String[] city : CITIES) {
            if (city[0].equals(code)) return city[2];
        }
        return null;
    }

    private static Map<String, Object> status(int status, String msg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("status", status);
        if (msg != null) {
            result.put("msg", msg);
            result.put("error_msg", msg);
        }
        return result;
    }

    private Account withdrawUser(BackendServer.Request r) {
        r.checkSigned();
        return r.user(r.param("pid"), r.param("token"));
    }

    @Override
    public void register(BackendServer server) {
        server.on("GET", "user.api.example", "/VServices/UserService.UserService.getBankList/", r -> {
            Map<String, String> banks = new LinkedHashMap<>();
            for (String[] bank : BANKS) banks.put(bank[0], bank[1]);
            List<Map<String, String>> county = new ArrayList<>();
            for (String[] city : CITIES) {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("code", city[0]);
                c.put("provinceName", city[1]);
                c.put("countyName", city[2]);
                county.add(c);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bank", banks);
            data.put("county", county);
            Map<String, Object> result = status(1, null);
            result.put("data", data);
            return result;
        });
        server.on("GET", "user.api.example", "/UServices/UserService/UserService/getBankAddressList", r -> {
            String[] args = r.param("args").replaceAll("[\\[\\] ]", "").split(",");
            String bank = args.length == 2 ? bankName(args[0]) : null;
            String city = args.length == 2 ? cityName(args[1]) : null;
            if (bank == null || city == null) return status(0, "参数错误");
            List<Map<String, String>> data = new ArrayList<>();
            for (String branch : branches(bank, city)) {
                Map<String, String> b = new LinkedHashMap<>();
                b.put("address", branch);
                data.add(b);
            }
            Map<String, Object> result = status(1, null);
            result.put("data", data);
            return result;
        });
        server.on("POST", "ktv.api.example", WITHDRAW + "binding_bank_card/", r -> {
            Account user = withdrawUser(r);
            JSONObject body = new JSONObject(r.body());
            synchronized (this) {
                if (cards.containsKey(user.userId)) return status(2, null);
                String number = body.optString("bankCard");
                boolean known = number.matches("\\d{8,24}") && body.optString("city").length() > 0
                        && branches(body.optString("bankName"), body.optString("city")).contains(body.optString("branchBankName"));
                if (!known) return status(3, null);
                cards.put(user.userId, body);
                return status(1, null);
            }
        });
        server.on("POST", "ktv.api.example", WITHDRAW + "change_byMoblie/", r -> {
            Account user = withdrawUser(r);
            synchronized (this) {
                if (!cards.containsKey(user.userId)) return status(1002, "未绑定银行卡");
                if (user.phone == null) return status(0, "未绑定手机号");
                smsCodes.put(user.userId, String.format("%06d", random.nextInt(1000000)));
                return status(1, null);
            }
        });
        server.on("POST", "ktv.api.example", WITHDRAW + "unbindling_bank_card/", r -> {
            Account user = withdrawUser(r);
            String code = new JSONObject(r.body()).optString("code");
            synchronized (this) {
                if (!cards.containsKey(user.userId)) return status(1002, null);
                if (code.isEmpty() || !code.equals(smsCodes.get(user.userId))) return status(1003, null);
                smsCodes.remove(user.userId);
                cards.remove(user.userId);
                return status(1, null);
            }
        });
        server.on("GET", "peiwan.example", "/v1/user_youth/enable", r -> {
            r.checkSigned();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("youth_model", youthModeOn(Long.parseLong(r.param("userid"))) ? 1 : 0);
            Map<String, Object> result = status(1, null);
            result.put("data", data);
            return result;
        });
        server.on("POST", "peiwan.example", "/v1/user_youth/youthmodel", r -> {
            Account user = r.signedUser();
            Map<String, String> form = r.form();
            String pwd = form.get("pwd");
            synchronized (this) {
                if ("1".equals(form.get("switch"))) {
                    if (youthPins.containsKey(user.userId)) return status(0, "青少年模式已开启");
                    youthPins.put(user.userId, pwd);
                } else {
                    String pin = youthPins.get(user.userId);
                    if (pin == null) return status(0, "青少年模式未开启");
                    if (!pin.equals(pwd)) return status(0, "密码错误");
                    youthPins.remove(user.userId);
                }
            }
            Map<String, Object> result = status(1, null);
            result.put("data", "");
            return result;
        });
    }
}
