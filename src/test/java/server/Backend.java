package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/** What only tests may do with the backend replacement: read a sent SMS code, top a wallet up, read a sign-up application or a claimed coupon's code. */
public class Backend {

    public static String smsCode(Server server, String phone) {
        Object[] sent = server.store.sms.get(phone);
        return sent == null ? null : (String) sent[0];
    }

    /** Adds n copies of a seed row (a product or merchant) with new ids and numbered names, for paging. */
    public static void copies(Server server, String table, String idKey, int id, int n) {
        com.alibaba.fastjson.JSONArray rows = server.store.seed.getJSONArray(table);
        JSONObject row = Store.find(rows, idKey, id);
        String nameKey = row.containsKey("productName") ? "productName" : "name";
        for (int i = 1; i <= n; i++) {
            JSONObject copy = row.clone();
            copy.put(idKey, id * 100 + i);
            copy.put(nameKey, row.getString(nameKey) + i);
            rows.add(copy);
        }
    }

    /** What the app wrote: the orders or the claimed coupons ("orders", "userCoupons"), oldest first. */
    public static java.util.List<JSONObject> written(Server server, String list) {
        return "orders".equals(list) ? server.store.orders : server.store.userCoupons;
    }

    /** The merchant sign-up application the user with this phone sent (null if none). */
    public static JSONObject application(Server server, String phone) {
        return server.store.userByPhone(phone).getJSONObject("application");
    }

    /** The code of the coupon the user with this phone claimed last, as the customer shows it at the counter. */
    public static String claimedCouponCode(Server server, String phone) {
        String userId = userId(server, phone);
        String code = null;
        for (JSONObject c : server.store.userCoupons) if (c.getString("userId").equals(userId)) code = c.getString("couponCode");
        return code;
    }

    public static String userId(Server server, String phone) {
        return server.store.userByPhone(phone).getString("userId");
    }

    public static void topUp(Server server, String userId, String amount) {
        server.store.users.get(userId).put("balance", new BigDecimal(amount));
    }

    /** Adds n copies of the first merchant (ids from 100, no products) that the user with this phone collected. */
    public static void addCollected(Server server, String phone, int n) {
        String userId = userId(server, phone);
        for (int i = 0; i < n; i++) {
            JSONObject m = server.store.merchants.getJSONObject(0).clone();
            m.put("merchantId", 100 + i);
            m.put("name", "分店" + (i + 1));
            server.store.merchants.add(m);
            server.store.collects.add(userId + ":" + (100 + i));
        }
    }

    /** Makes the backend's latest app version this number with this status (2 forced, 3 no update). */
    public static void latestVersion(Server server, int versionNo, int status) {
        server.store.version.put("versionNo", versionNo);
        server.store.version.put("status", status);
    }
}
