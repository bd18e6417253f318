package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

/** What only tests may do with the backend replacement: read a sent SMS code, top a wallet up, read a sign-up application or a claimed coupon's code. */
public class Backend {

    public static String smsCode(Server server, String phone) {
        Object[] sent = server.store.sms.get(phone);
        return sent == null ? null : (String) sent[0];
    }

    /** The merchant sign-up application the user with this phone sent (null if none). */
    public static JSONObject application(Server server, String phone) {
        return server.store.userByPhone(phone).getJSONObject("application");
    }

    /** The code of the coupon the user with this phone claimed last, as the customer shows it at the counter. */
    public static String claimedCouponCode(Server server, String phone) {
        String userId = server.store.userByPhone(phone).getString("userId");
        String code = null;
        for (JSONObject c : server.store.userCoupons) if (c.getString("userId").equals(userId)) code = c.getString("couponCode");
        return code;
    }

    public static void topUp(Server server, String userId, String amount) {
        server.store.users.get(userId).put("balance", new BigDecimal(amount));
    }
}
