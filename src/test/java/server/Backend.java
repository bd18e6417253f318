package server;

import java.math.BigDecimal;

/** What only tests may do with the backend replacement: read a sent SMS code, top a wallet up. */
public class Backend {

    public static String smsCode(Server server, String phone) {
        Object[] sent = server.store.sms.get(phone);
        return sent == null ? null : (String) sent[0];
    }

    public static void topUp(Server server, String userId, String amount) {
        server.store.users.get(userId).put("balance", new BigDecimal(amount));
    }

    /** Adds n copies of the first merchant (ids from 100, no products) that the user with this phone collected. */
    public static void addCollected(Server server, String phone, int n) {
        String userId = server.store.userByPhone(phone).getString("userId");
        for (int i = 0; i < n; i++) {
            com.alibaba.fastjson.JSONObject m = server.store.merchants.getJSONObject(0).clone();
            m.put("merchantId", 100 + i);
            m.put("name", "分店" + (i + 1));
            server.store.merchants.add(m);
            server.store.collects.add(userId + ":" + (100 + i));
        }
    }
}
