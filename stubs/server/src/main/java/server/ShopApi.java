// Working replacement for the app's backend, which cannot be had: merchants, products, groups and coupons.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class ShopApi {
    static void register(Server s) {
        s.on("user/merchant/list", ShopApi::merchantList);
        s.on("user/merchant/nearbyList", r -> {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : Store.rows(r.st.merchants)) {
                if (Store.distance(r, m) <= r.d("radius", 50)) list.add(merchantFull(r, m));
            }
            list.sort(Comparator.comparingDouble(m -> m.getDoubleValue("distance")));
            return r.page(list);
        });
        s.on("user/merchant/detail", r -> merchantFull(r, r.st.merchant(r.str("merchantId"))));
        s.on("user/merchant/applicableMerchant", r -> {
            Object id;
            if (r.str("couponId") != null) id = coupon(r, r.str("couponId")).get("merchantId");
            else if (r.str("orderId") != null) id = OrderApi.order(r, r.str("orderId"), false).get("merchantId");
            else id = r.st.product(r.str("groupActivityId")).get("merchantId");
            return merchantFull(r, r.st.merchant(id));
        });
        s.on("user/merchant/isCollect", r -> {
            JSONObject u = r.userOrNull();
            return u != null && r.st.collects.contains(u.getString("userId") + ":" + r.str("merchantId"));
        });
        s.on("user/merchant/collect", r -> {
            r.st.merchant(r.str("merchantId"));
            r.st.collects.add(r.user().getString("userId") + ":" + r.str("merchantId"));
            r.msg = "收藏成功";
            return r.msg;
        });
        s.on("user/merchant/cancelCollect", r -> {
            r.st.collects.remove(r.user().getString("userId") + ":" + r.str("merchantId"));
            r.msg = "已取消收藏";
            return r.msg;
        });
        s.on("user/merchant/collectList", r -> {
            String uid = r.user().getString("userId");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject m : Store.rows(r.st.merchants)) {
                if (r.st.collects.contains(uid + ":" + m.getString("merchantId"))) list.add(merchantFull(r, m));
            }
            return r.page(list);
        });
        s.on("user/merchant/redEnvelopeAd", r -> {
            JSONObject m;
            if (r.str("merchantAdId") != null) m = r.st.merchant(r.str("merchantAdId"));
            else m = nearest(r);
            JSONObject o = new JSONObject(true);
            o.put("merchantAdId", m.get("merchantId"));
            o.put("merchantId", m.get("merchantId"));
            o.put("claimAmount", m.get("claimAmount"));
            o.put("coverPicture", m.get("coverPicture"));
            o.put("couponListVos", coupons(r, m.getString("merchantId")));
            o.put("productListVos", productVos(r, m));
            return o;
        });
        s.on("user/coupon/availableList", r -> r.page(coupons(r, r.str("merchantId"))));
        s.on("user/coupon/receive", ShopApi::receive);
        s.on("user/coupon/detail", r -> {
            String code = r.str("couponCode");
            if (code != null) {
                JSONObject uc = Store.find(r.st.userCoupons, "couponCode", code);
                if (uc == null) throw new Server.Err("优惠券不存在");
                return couponView(uc);
            }
            JSONObject c = coupon(r, r.str("couponId"));
            JSONObject u = r.userOrNull(), uc = u == null ? null : claimed(r, u, c);
            return couponView(uc != null ? uc : c);
        });
        s.on("user/coupon/receiveList", r -> {
            int status = r.i("useStatus", 0);
            JSONObject p = r.str("groupActivityId") == null ? null : r.st.product(r.str("groupActivityId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject uc : Store.mine(r.st.userCoupons, r.user())) {
                JSONObject v = couponView(uc);
                if (v.getIntValue("useStatus") != status) continue;
                if (p != null && (!v.getString("merchantId").equals(p.getString("merchantId"))
                        || v.getDoubleValue("minPoint") > p.getDoubleValue("sellingPrice"))) continue;
                list.add(v);
            }
            return r.page(list);
        });
        s.on("user/product/list", ShopApi::productList);
        s.on("user/product/detail", r -> {
            JSONObject p = r.st.product(r.str("groupActivityId"));
            JSONObject m = r.st.merchant(p.get("merchantId"));
            JSONObject o = new JSONObject(true);
            o.putAll(p);
            o.put("lastStock", p.getIntValue("stock"));
            o.put("alreadyGroupPeople", p.getIntValue("sales"));
            o.put("shelvesStatus", p.getIntValue("stock") > 0 ? 1 : 2);
            o.put("hotPosition", m.get("hotPosition"));
            o.put("merchantName", m.get("name"));
            o.put("distance", Store.km(Store.distance(r, m)));
            return o;
        });
        s.on("user/product/canGroupList", r -> {
            String id = r.str("groupActivityId", "id");
            long now = System.currentTimeMillis() / 1000;
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject g : Store.rows(r.st.groups)) {
                JSONObject p = r.st.product(g.get("groupActivityId"));
                int left = p.getIntValue("groupPeople") - g.getIntValue("joined");
                if ((id == null || g.getString("groupActivityId").equals(id)) && left > 0 && g.getLongValue("endTime") > now) {
                    JSONObject o = new JSONObject(true);
                    o.put("groupId", g.get("groupId"));
                    o.put("groupActivityId", g.get("groupActivityId"));
                    o.put("nickName", g.get("nickName"));
                    o.put("portrait", g.get("portrait"));
                    o.put("lastPeopleNum", left);
                    o.put("lastTime", g.getLongValue("endTime"));
                    list.add(o);
                }
            }
            return r.page(list);
        });
    }

    private static Object merchantList(Req r) {
        String cat = r.str("categoryId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : Store.rows(r.st.merchants)) {
            JSONObject c = Store.find(r.st.categories, "id", m.get("categoryId"));
            if (cat == null || cat.equals("0") || cat.equals(c.getString("id")) || cat.equals(c.getString("pid"))) {
                list.add(merchantFull(r, m));
            }
        }
        String sort = r.str("sortType");
        // sortType: 0 smart (seed order), 1 best rated (score), 2 most popular (sales), 3 nearest.
        if ("1".equals(sort)) list.sort(Comparator.comparingDouble(m -> -m.getDoubleValue("score")));
        if ("2".equals(sort)) list.sort(Comparator.comparingInt(m -> -m.getIntValue("sales")));
        if ("3".equals(sort)) list.sort(Comparator.comparingDouble(m -> m.getDoubleValue("distance")));
        return r.page(list);
    }

    private static Object productList(Req r) {
        String cat = r.str("homeCategoryId"), merchant = r.str("merchantId"), key = r.str("keyWord", "keyword");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : Store.rows(r.st.products)) {
            JSONObject row = productRow(r, p);
            if (cat != null && !cat.equals(p.getString("homeCategoryId"))) continue;
            if (merchant != null && !merchant.equals(p.getString("merchantId"))) continue;
            if (key != null && !(p.getString("productName") + row.getString("merchantName")).contains(key)) continue;
            list.add(row);
        }
        // searchType (SearchType): 1 recommended (seed order), 2 nearest, 3 most popular; none: nearest first.
        int type = r.i("searchType", 2);
        if (type == 2) list.sort(Comparator.comparingDouble(p -> p.getDoubleValue("distance")));
        if (type == 3) list.sort(Comparator.comparingInt(p -> -p.getIntValue("sales")));
        return r.page(list);
    }

    static JSONObject productRow(Req r, JSONObject p) {
        JSONObject m = r.st.merchant(p.get("merchantId"));
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"groupActivityId", "merchantId", "imgUrl", "productName", "sellingPrice", "marketPrice", "groupPeople", "sales"}) {
            o.put(k, p.get(k));
        }
        o.put("merchantName", m.get("name"));
        o.put("hotPosition", m.get("hotPosition"));
        o.put("distance", Store.km(Store.distance(r, m)));
        return o;
    }

    static List<JSONObject> productVos(Req r, JSONObject m) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : Store.rows(r.st.products)) {
            if (p.getString("merchantId").equals(m.getString("merchantId"))) list.add(productRow(r, p));
        }
        return list;
    }

    static JSONObject merchantFull(Req r, JSONObject m) {
        JSONObject o = new JSONObject(true);
        o.putAll(m);
        o.put("distance", Store.km(Store.distance(r, m)));
        o.put("merchantAdId", m.get("merchantId"));
        List<JSONObject> vos = productVos(r, m);
        int sales = 0;
        for (JSONObject p : vos) sales += p.getIntValue("sales");
        o.put("sales", sales);
        o.put("productVos", vos);
        return o;
    }

    private static JSONObject nearest(Req r) {
        JSONObject best = null;
        for (JSONObject m : Store.rows(r.st.merchants)) {
            if (best == null || Store.distance(r, m) < Store.distance(r, best)) best = m;
        }
        return best;
    }

    static JSONObject coupon(Req r, Object id) {
        JSONObject c = Store.find(r.st.coupons, "couponId", id);
        if (c == null) throw new Server.Err("优惠券不存在");
        return c;
    }

    /** The merchant's coupons; availableNum is 1 (with the user's code) once the signed-in user has claimed one, 0 while claimable. */
    private static List<JSONObject> coupons(Req r, String merchantId) {
        JSONObject u = r.userOrNull();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : Store.rows(r.st.coupons)) {
            if (!c.getString("merchantId").equals(merchantId)) continue;
            JSONObject o = couponView(c), uc = u == null ? null : claimed(r, u, c);
            o.put("couponCode", uc == null ? "" : uc.getString("couponCode"));
            o.put("availableNum", uc != null ? 1 : 0);
            list.add(o);
        }
        return list;
    }

    private static JSONObject claimed(Req r, JSONObject u, JSONObject c) {
        for (JSONObject uc : r.st.userCoupons) {
            if (uc.getString("userId").equals(u.getString("userId")) && uc.getString("couponId").equals(c.getString("couponId"))) return uc;
        }
        return null;
    }

    private static Object receive(Req r) {
        JSONObject u = r.user();
        JSONObject c = coupon(r, r.str("couponId"));
        if (claimed(r, u, c) != null) throw new Server.Err("您已领取过该优惠券");
        if (c.getIntValue("stock") <= 0) throw new Server.Err("优惠券已领完");
        c.put("stock", c.getIntValue("stock") - 1);
        JSONObject uc = new JSONObject(true);
        uc.putAll(c);
        uc.remove("stock");
        uc.put("userId", u.get("userId"));
        uc.put("couponCode", r.st.digits(12));
        uc.put("useStatus", 0);
        uc.put("createTime", Store.now());
        uc.put("useTime", "");
        r.st.userCoupons.add(uc);
        r.msg = "领取成功";
        return r.msg;
    }

    /** A coupon template or a claimed coupon (template fields plus its code and state) as the app reads it. */
    static JSONObject couponView(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.putAll(c);
        if (c.containsKey("userId")) {
            if (o.getIntValue("useStatus") == 0 && o.getString("endDate").compareTo(Store.today()) < 0) o.put("useStatus", 2);
            o.put("qrCodeUrl", "/img/qr_" + c.getString("couponCode") + ".png");
        }
        o.putIfAbsent("useStatus", 0);
        o.put("availableNum", 1);
        return o;
    }
}
