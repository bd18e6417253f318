// Working replacement for the app's backend, which cannot be had: the in-memory store, filled from seed.json.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;

class Store {
    final JSONObject seed, pages, version;
    final JSONArray categories, merchants, products, groups, coupons, banners, nav, recommend, help, messages,
            devices, vipCards, cities, areas;
    /** userId to user; the user objects are the answers of user/info/personal plus private keys. */
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** token to userId. */
    final Map<String, String> tokens = new HashMap<>();
    /** phone to {code, expiry millis}. */
    final Map<String, Object[]> sms = new HashMap<>();
    final List<JSONObject> orders = new ArrayList<>(), userCoupons = new ArrayList<>(), deviceOrders = new ArrayList<>(),
            vipRecords = new ArrayList<>(), verifies = new ArrayList<>();
    /** Uploaded images by name, served under /img/. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** "userId:merchantId" of collected merchants. */
    final Set<String> collects = new HashSet<>();
    /** Seeded, so that a run of the start gives the same SMS codes as the run before it. */
    final Random random = new Random(1);
    private int seq = 1000;

    Store() throws Exception {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            seed = JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        pages = seed.getJSONObject("pages");
        version = seed.getJSONObject("version");
        categories = seed.getJSONArray("categories");
        merchants = seed.getJSONArray("merchants");
        products = seed.getJSONArray("products");
        groups = seed.getJSONArray("groups");
        coupons = seed.getJSONArray("coupons");
        banners = seed.getJSONArray("banners");
        nav = seed.getJSONArray("homeNavigation");
        recommend = seed.getJSONArray("recommendCategories");
        help = seed.getJSONArray("help");
        messages = seed.getJSONArray("messages");
        devices = seed.getJSONArray("devices");
        vipCards = seed.getJSONArray("vipCards");
        cities = seed.getJSONArray("cities");
        areas = seed.getJSONArray("areas");
        JSONObject defaults = seed.getJSONObject("productDefaults");
        for (JSONObject p : rows(products)) {
            for (String k : defaults.keySet()) if (!p.containsKey(k)) p.put(k, defaults.get(k));
        }
        long now = System.currentTimeMillis() / 1000;
        for (JSONObject g : rows(groups)) g.put("endTime", now + g.getIntValue("endHours") * 3600L);
        for (JSONObject u : rows(seed.getJSONArray("users"))) newUser(u.getString("telPhone")).putAll(u);
    }

    static List<JSONObject> rows(List<?> a) {
        List<JSONObject> l = new ArrayList<>();
        for (Object o : a) l.add((JSONObject) o);
        return l;
    }

    /** The user's rows of a list, newest first. */
    static List<JSONObject> mine(List<JSONObject> list, JSONObject u) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : list) if (o.getString("userId").equals(u.getString("userId"))) l.add(0, o);
        return l;
    }

    static JSONObject find(List<?> list, String key, Object value) {
        if (value == null) return null;
        for (Object o : list) {
            JSONObject j = (JSONObject) o;
            if (String.valueOf(value).equals(j.getString(key))) return j;
        }
        return null;
    }

    JSONObject merchant(Object id) {
        JSONObject m = find(merchants, "merchantId", id);
        if (m == null) throw new Server.Err("商家不存在");
        return m;
    }

    JSONObject product(Object id) {
        JSONObject p = find(products, "groupActivityId", id);
        if (p == null) throw new Server.Err("商品不存在");
        return p;
    }

    JSONObject city(String address) {
        if (address == null) return null;
        for (JSONObject c : rows(cities)) {
            if (address.contains(c.getString("name"))) return c;
        }
        return null;
    }

    JSONObject userByPhone(String phone) { return find(new ArrayList<>(users.values()), "telPhone", phone); }

    JSONObject newUser(String phone) {
        JSONObject u = new JSONObject(true);
        u.putAll(seed.getJSONObject("userDefaults"));
        String id = String.valueOf(users.size() + 1);
        u.put("userId", id);
        u.put("openId", "open" + id);
        u.put("nickName", "用户" + phone.substring(phone.length() - 4));
        u.put("telPhone", phone);
        u.put("portrait", "/img/portrait" + id + ".png");
        u.put("code", "YQ" + (100000 + Integer.parseInt(id)));
        u.put("qrCodeInfo", "user:" + id);
        u.put("balance", BigDecimal.ZERO.setScale(2));
        users.put(id, u);
        return u;
    }

    /** The public view of a user: everything but the private keys. */
    static JSONObject publicUser(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.putAll(u);
        o.remove("payPassword");
        o.remove("balance");
        o.remove("application");
        return o;
    }

    int nextId() { return ++seq; }

    String serial(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId();
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    static String now() { return time(System.currentTimeMillis()); }

    static String today() { return now().substring(0, 10); }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double r1 = Math.toRadians(lat1), r2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((r2 - r1) / 2), 2)
                + Math.cos(r1) * Math.cos(r2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static double distance(Req r, JSONObject m) {
        return km(r.lat(), r.lon(), m.getDoubleValue("latitude"), m.getDoubleValue("longitude"));
    }

    static String km(double d) { return String.format("%.2f", d); }

    static BigDecimal money(double v) { return BigDecimal.valueOf(v).setScale(2, java.math.RoundingMode.HALF_UP); }
}
