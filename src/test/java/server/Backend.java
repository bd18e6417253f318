package server;

import java.math.BigDecimal;

/** What only tests may do with the backend replacement: read a sent SMS code, top a wallet up. */
public class Backend {

    public static String smsCode(Server server, String phone) {
        Object[] sent = server.store.sms.get(phone);
        return sent == null ? null : (String) sent[0];
    }

    public static String userId(Server server, String phone) {
        return server.store.userByPhone(phone).getString("userId");
    }

    public static void topUp(Server server, String userId, String amount) {
        server.store.users.get(userId).put("balance", new BigDecimal(amount));
    }
}
