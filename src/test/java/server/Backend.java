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

    /** Makes the backend's latest app version this number with this status (2 forced, 3 no update). */
    public static void latestVersion(Server server, int versionNo, int status) {
        server.store.version.put("versionNo", versionNo);
        server.store.version.put("status", status);
    }
}
