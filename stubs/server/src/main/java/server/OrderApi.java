// Working replacement for the app's backend, which cannot be had: orders, payments, devices, VIP cards and the workbench.
package server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class OrderApi {
    /** Group-order status codes (the app's MyOrderStatus); any other code sent as a filter (ALL -1, cancelled 0) means all. */
    static final int CANCELLED = 0, WAIT_PAY = 1, GROUP_IN = 2, WAIT_USE = 3, USED = 4, OVERDUE = 5, GROUP_FAILED = 6;

    static void register(Server s) {
        s.on("user/order/create", OrderApi::create);
        s.on("user/order/toPay", r -> {
            JSONObject o = order(r, r.need("orderSn", "订单号"), true);
            if (o.getIntValue("status") != WAIT_PAY) throw new Server.Err("订单已取消或已支付，无法支付");
            Object data = pay(r, r.user(), o.getDoubleValue("payAmount"), "拼团订单", true);
            if (r.i("payType", -1) == 0) paid(r, o);
            return data;
        });
        s.on("user/order/cancel", r -> {
            JSONObject o = order(r, r.need("orderId", "订单号"), true);
            if (o.getIntValue("status") != WAIT_PAY) throw new Server.Err("当前订单状态不可取消");
            cancel(r, o);
            r.msg = "订单已取消";
            return r.msg;
        });
        s.on("user/order/list", r -> {
            int status = r.i("status", -1);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject o : Store.mine(r.st.orders, r.user())) {
                JSONObject v = view(r, o);
                if (status < WAIT_PAY || status > GROUP_FAILED || v.getIntValue("status") == status) list.add(v);
            }
            return r.page(list);
        });
        s.on("user/order/detail", r -> view(r, order(r, r.need("orderId", "订单号"), false)));
        // An unknown code gets a device with no terms, which the app reads as an invalid code.
        s.on("user/deviceOrder/deviceInfo", r -> Store.find(r.st.devices, "deviceSn", r.str("deviceSn")) == null
                ? new JSONObject() : device(r, r.str("deviceSn")));
        s.on("user/deviceOrder/create", OrderApi::createDeviceOrder);
        s.on("user/deviceOrder/toPay", r -> {
            JSONObject o = deviceOrder(r, r.need("orderSn", "订单号"));
            if (o.getIntValue("payStatus") != 1) throw new Server.Err("订单已支付");
            double amount = o.getDoubleValue("money") > 0 ? o.getDoubleValue("money") : o.getDoubleValue("deposit");
            Object data = pay(r, r.user(), amount, "充电宝租借", true);
            if (r.i("payType", -1) == 0) {
                o.put("payStatus", 2);
                o.put("payType", 0);
                o.put("deviceStatus", 1);
            }
            return data;
        });
        s.on("user/deviceOrder/list", r -> r.page(Store.mine(r.st.deviceOrders, r.user())));
        s.on("user/deviceOrder/detail", r -> deviceOrder(r, r.need("orderSn", "订单号")));
        s.on("user/merchant/receiveRedEnvelope", OrderApi::receiveRedEnvelope);
        s.on("user/vipCard/list", r -> r.st.vipCards);
        s.on("user/vipCard/buyOpen", r -> {
            JSONObject card = Store.find(r.st.vipCards, "vipCardId", r.str("vipCardId"));
            if (card == null) throw new Server.Err("会员卡不存在");
            JSONObject u = r.user();
            Object data = pay(r, u, card.getDoubleValue("price"), card.getString("name"), false);
            if (r.i("payType", -1) == 0) openVip(r, u, card, 0);
            return data;
        });
        s.on("user/vipCard/exchangeOpen", r -> {
            String code = r.str("exchangeCode", "code", "cdKey");
            JSONObject codes = r.st.seed.getJSONObject("exchangeCodes");
            if (code == null || !codes.containsKey(code)) throw new Server.Err("兑换码无效或已使用");
            JSONObject card = Store.find(r.st.vipCards, "vipCardId", codes.remove(code));
            openVip(r, r.user(), card, 1);
            r.msg = "兑换成功";
            return Store.publicUser(r.user());
        });
        s.on("user/vipCard/consumeRecords", r -> r.page(Store.mine(r.st.vipRecords, r.user())));
        s.on("user/workbench/checkingStatistics", r -> {
            BigDecimal sum = BigDecimal.ZERO;
            int n = 0;
            for (JSONObject v : verifies(r, null)) {
                if (v.getString("verifyTime").startsWith(Store.today())) {
                    sum = sum.add(v.getBigDecimal("amount"));
                    n++;
                }
            }
            JSONObject o = new JSONObject(true);
            o.put("todayInspectionReceipts", sum.setScale(2));
            o.put("todayNumberOfOrders", n);
            return o;
        });
        s.on("user/workbench/verifyCode", OrderApi::verify);
        s.on("user/workbench/verifyOrderList", r -> r.page(verifies(r, "order")));
        s.on("user/workbench/verifyCouponList", r -> r.page(verifies(r, "coupon")));
        s.on("user/workbench/paymentQrCode", r -> {
            JSONObject m = r.st.merchant(merchantOf(r));
            JSONObject o = new JSONObject(true);
            o.put("merchantId", m.get("merchantId"));
            o.put("merchantName", m.get("name"));
            o.put("qrCodeInfo", "merchantId=" + m.getString("merchantId"));
            o.put("qrCodeUrl", "/img/payqr_" + m.getString("merchantId") + ".png");
            return o;
        });
    }

    private static Object create(Req r) {
        JSONObject u = r.user();
        JSONObject p = r.st.product(r.str("groupActivityId"));
        int q = Math.max(1, r.i("quantity", 1));
        if (p.getIntValue("stock") < q) throw new Server.Err("库存不足");
        int groupId = r.i("groupId", 0);
        if (groupId != 0) {
            JSONObject g = Store.find(r.st.groups, "groupId", groupId);
            if (g == null || !g.getString("groupActivityId").equals(p.getString("groupActivityId"))
                    || g.getIntValue("joined") >= p.getIntValue("groupPeople") || g.getLongValue("endTime") < System.currentTimeMillis() / 1000) {
                throw new Server.Err("该团已满员或已结束，请选择其他团");
            }
            if (g.getJSONArray("members") != null && g.getJSONArray("members").contains(u.getString("userId"))) throw new Server.Err("您已参加过该团");
        }
        BigDecimal total = Store.money(p.getDoubleValue("sellingPrice") * q);
        String couponCode = r.str("couponCode");
        if (couponCode != null) {
            JSONObject uc = Store.find(r.st.userCoupons, "couponCode", couponCode);
            if (uc == null || !uc.getString("userId").equals(u.getString("userId")) || ShopApi.couponView(uc).getIntValue("useStatus") != 0
                    || !uc.getString("merchantId").equals(p.getString("merchantId")) || uc.getDoubleValue("minPoint") > total.doubleValue()) {
                throw new Server.Err("该优惠券不可用");
            }
            total = total.subtract(uc.getBigDecimal("offerAmount")).max(BigDecimal.ZERO).setScale(2);
        }
        p.put("stock", p.getIntValue("stock") - q);
        JSONObject o = new JSONObject(true);
        long now = System.currentTimeMillis();
        o.put("orderId", r.st.nextId());
        o.put("orderSn", r.st.serial("T"));
        o.put("userId", u.get("userId"));
        o.put("groupActivityId", p.get("groupActivityId"));
        o.put("merchantId", p.get("merchantId"));
        o.put("groupId", groupId);
        o.put("quantity", q);
        o.put("unitPrice", p.get("sellingPrice"));
        o.put("payAmount", total);
        o.put("originalPrice", Store.money(p.getDoubleValue("marketPrice") * q));
        o.put("couponCode", couponCode);
        o.put("status", WAIT_PAY);
        o.put("createTime", Store.time(now));
        o.put("payTimeLeft", now / 1000 + 15 * 60);
        r.st.orders.add(o);
        r.msg = "下单成功";
        return o.getString("orderSn");
    }

    /** An order by orderSn or orderId; own=true also requires it to be the signed-in user's (else the merchant's may read it). */
    static JSONObject order(Req r, Object id, boolean own) {
        JSONObject o = Store.find(r.st.orders, "orderSn", id);
        if (o == null) o = Store.find(r.st.orders, "orderId", id);
        JSONObject u = r.user();
        if (o == null || !(o.getString("userId").equals(u.getString("userId"))
                || !own && o.getString("merchantId").equals(u.getString("merchantId")))) {
            throw new Server.Err("订单不存在");
        }
        refresh(r, o);
        return o;
    }

    /** Applies the passing of time: unpaid orders past their deadline are cancelled, unfilled groups fail, unused ones expire. */
    private static void refresh(Req r, JSONObject o) {
        long now = System.currentTimeMillis() / 1000;
        if (o.getIntValue("status") == WAIT_PAY && o.getLongValue("payTimeLeft") < now) cancel(r, o);
        JSONObject g = Store.find(r.st.groups, "groupId", o.get("groupId"));
        if (o.getIntValue("status") == GROUP_IN && g != null && g.getLongValue("endTime") < now) o.put("status", GROUP_FAILED);
        String end = r.st.product(o.get("groupActivityId")).getString("useEndDate");
        if (o.getIntValue("status") == WAIT_USE && end.compareTo(Store.today()) < 0) o.put("status", OVERDUE);
    }

    private static void cancel(Req r, JSONObject o) {
        o.put("status", CANCELLED);
        JSONObject p = r.st.product(o.get("groupActivityId"));
        p.put("stock", p.getIntValue("stock") + o.getIntValue("quantity"));
    }

    private static JSONObject view(Req r, JSONObject o) {
        refresh(r, o);
        JSONObject p = r.st.product(o.get("groupActivityId"));
        JSONObject m = r.st.merchant(o.get("merchantId"));
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"useStartDate", "useEndDate", "useTimes", "instructionsForUse", "rulesOfUse", "productName"}) {
            v.put(k, p.get(k));
        }
        v.put("productImg", p.get("imgUrl"));
        v.put("merchantName", m.get("name"));
        v.put("expiredTime", p.getString("useEndDate") + " 23:59:59");
        v.putAll(o);
        JSONObject g = Store.find(r.st.groups, "groupId", o.get("groupId"));
        List<String> portraits = new ArrayList<>();
        if (g != null) {
            v.put("groupTimeLeft", g.getLongValue("endTime"));
            portraits.add(g.getString("portrait"));
            if (g.getJSONArray("members") != null) {
                for (Object id : g.getJSONArray("members")) {
                    String pic = r.st.users.get(id).getString("portrait");
                    if (!portraits.contains(pic)) portraits.add(pic);
                }
            }
        }
        v.put("memberPortraits", portraits);
        if (v.getString("orderCode") != null) v.put("qrCodeUrl", "/img/qr_" + v.getString("orderCode") + ".png");
        return v;
    }

    /** Marks a group order paid: it starts or joins a group, or is ready to use when sold singly or the group is full. */
    private static void paid(Req r, JSONObject o) {
        JSONObject p = r.st.product(o.get("groupActivityId"));
        JSONObject u = r.st.users.get(o.getString("userId"));
        o.put("payTime", Store.now());
        o.put("payType", 0);
        o.put("orderCode", r.st.digits(12));
        p.put("sales", p.getIntValue("sales") + o.getIntValue("quantity"));
        if (o.getString("couponCode") != null) {
            JSONObject uc = Store.find(r.st.userCoupons, "couponCode", o.get("couponCode"));
            uc.put("useStatus", 1);
            uc.put("useTime", Store.now());
        }
        if (p.getIntValue("groupPeople") < 2) {
            o.put("status", WAIT_USE);
            return;
        }
        JSONObject g = Store.find(r.st.groups, "groupId", o.get("groupId"));
        if (g == null) {
            g = new JSONObject(true);
            g.put("groupId", r.st.nextId());
            g.put("groupActivityId", p.get("groupActivityId"));
            g.put("nickName", u.get("nickName"));
            g.put("portrait", u.get("portrait"));
            g.put("endTime", System.currentTimeMillis() / 1000 + 24 * 3600);
            r.st.groups.add(g);
            o.put("groupId", g.get("groupId"));
        }
        if (g.getJSONArray("members") == null) g.put("members", new com.alibaba.fastjson.JSONArray());
        g.getJSONArray("members").add(u.getString("userId"));
        g.put("joined", g.getIntValue("joined") + 1);
        o.put("status", GROUP_IN);
        if (g.getIntValue("joined") >= p.getIntValue("groupPeople")) {
            for (JSONObject x : r.st.orders) {
                if (x.getString("groupId").equals(g.getString("groupId")) && x.getIntValue("status") == GROUP_IN) {
                    x.put("status", WAIT_USE);
                    x.put("groupTime", Store.now());
                }
            }
        }
    }

    /**
     * Answers a payment: the wallet checks the pay password digest and the balance (0 unless the seed gives one);
     * WeChat and Alipay get their app parameters, all strings, and never report back.
     */
    static Object pay(Req r, JSONObject u, double amount, String subject, boolean password) {
        int type = r.i("payType", -1);
        String sn = r.st.serial("P");
        if (type == 0) {
            if (password && u.getIntValue("isPayPassWord") == 0) throw new Server.Err("请先设置支付密码");
            if (password && !u.getString("payPassword").equalsIgnoreCase(String.valueOf(r.str("payPassword")))) throw new Server.Err("支付密码输入错误");
            BigDecimal balance = u.getBigDecimal("balance");
            if (balance.compareTo(Store.money(amount)) < 0) throw new Server.Err("钱包余额不足，请选择其他支付方式");
            u.put("balance", balance.subtract(Store.money(amount)));
            r.msg = "支付成功";
            return Store.money(amount).toString();
        }
        JSONObject o = new JSONObject(true);
        if (type == 1) {
            // These are fixed placeholder ids, and the sign below is only a hash of the serial and
            // amount. In WeChat Pay, the sign is a signature over the app parameters made with the
            // merchant's key.
            o.put("appId", "wx0000000000000000");
            o.put("partnerId", "1900000109");
            o.put("prepayId", "wx" + sn);
            o.put("nonceStr", r.st.digits(16));
            o.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            o.put("packageValue", "Sign=WXPay");
            o.put("sign", Integer.toHexString((sn + amount).hashCode()).toUpperCase());
        } else if (type == 2) {
            // This order string has no sign or sign_type field, and Alipay requires both on an app
            // payment order string.
            o.put("payInfo", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + sn
                    + "&total_amount=" + Store.money(amount) + "&subject=" + subject);
        } else {
            throw new Server.Err("请选择支付方式");
        }
        return o;
    }

    private static JSONObject device(Req r, String sn) {
        JSONObject d = Store.find(r.st.devices, "deviceSn", sn);
        if (d == null) throw new Server.Err("无效设备码！");
        JSONObject m = r.st.merchant(d.get("merchantId"));
        JSONObject o = new JSONObject(true);
        o.putAll(d);
        o.put("merchantName", m.get("name"));
        o.put("merchantAddress", m.get("addressDetail"));
        return o;
    }

    private static Object createDeviceOrder(Req r) {
        JSONObject u = r.user();
        JSONObject o = device(r, r.str("deviceSn"));
        String sn = r.st.serial("D");
        o.put("orderId", r.st.nextId());
        o.put("orderCode", sn);
        o.put("orderSn", sn);
        o.put("userId", u.get("userId"));
        o.put("payStatus", 1);
        o.put("deviceStatus", -1);
        o.put("payType", 2);
        o.put("money", 0);
        o.put("realMoney", 0);
        o.put("tranCode", "");
        o.put("createTime", Store.now());
        o.put("chargingTime", "");
        o.put("returnTime", "");
        r.st.deviceOrders.add(o);
        JSONObject res = new JSONObject(true);
        res.put("orderSn", sn);
        // Like the payment string, this freeze string has no sign or sign_type field, and Alipay
        // requires both on a signed app request.
        res.put("fundAuth", "app_id=2021000000000000&method=alipay.fund.auth.order.app.freeze&out_order_no=" + sn
                + "&amount=" + o.getString("deposit") + "&order_title=充电宝租借押金");
        r.msg = "下单成功";
        return res;
    }

    /** One envelope per rental: the merchant's amount for the user's first at that merchant, else none (0). */
    private static Object receiveRedEnvelope(Req r) {
        JSONObject o = deviceOrder(r, r.need("orderSn", "订单号"));
        if (o.containsKey("redEnvelope")) throw new Server.Err("红包已领取");
        JSONObject m = r.st.merchant(o.get("merchantId"));
        String amount = m.getString("claimAmount");
        for (JSONObject d : Store.mine(r.st.deviceOrders, r.user())) {
            if (d.get("merchantId").equals(o.get("merchantId")) && d.getDoubleValue("redEnvelope") > 0) amount = "0";
        }
        o.put("redEnvelope", amount);
        JSONObject e = new JSONObject(true);
        e.put("amount", amount);
        e.put("merchantAdId", m.get("merchantId"));
        e.put("merchantId", m.get("merchantId"));
        return e;
    }

    private static JSONObject deviceOrder(Req r, String id) {
        JSONObject o = Store.find(r.st.deviceOrders, "orderSn", id);
        if (o == null) o = Store.find(r.st.deviceOrders, "orderId", id);
        if (o == null || !o.getString("userId").equals(r.user().getString("userId"))) throw new Server.Err("订单不存在");
        return o;
    }

    private static void openVip(Req r, JSONObject u, JSONObject card, int openType) {
        String from = u.getString("vipExpiration") != null && u.getString("vipExpiration").compareTo(Store.today()) > 0
                ? u.getString("vipExpiration") : Store.today();
        long base = java.sql.Date.valueOf(from).getTime();
        u.put("vipExpiration", Store.time(base + card.getLongValue("validDays") * 86400000L).substring(0, 10));
        u.put("vipLevel", Math.max(u.getIntValue("vipLevel"), card.getIntValue("vipLevel")));
        if (u.getString("vipCode").isEmpty()) u.put("vipCode", r.st.digits(16));
        u.put("vipBarcode", "/img/bar_" + u.getString("vipCode") + ".png");
        JSONObject rec = new JSONObject(true);
        rec.put("userId", u.get("userId"));
        rec.put("openType", openType);
        rec.put("vipCardName", card.get("name"));
        rec.put("createTime", Store.now());
        r.st.vipRecords.add(rec);
    }

    private static String merchantOf(Req r) {
        JSONObject u = r.user();
        if (u.getIntValue("merchantStatus") != 2 || u.getString("merchantId") == null) throw new Server.Err("您还不是入驻商家");
        return u.getString("merchantId");
    }

    private static List<JSONObject> verifies(Req r, String kind) {
        String mid = merchantOf(r);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject v : r.st.verifies) {
            if (v.getString("merchantId").equals(mid) && (kind == null || v.getString("kind").equals(kind))) list.add(v);
        }
        Collections.reverse(list);
        return list;
    }

    /** Verifies a customer's order code or coupon code at the signed-in merchant. */
    private static Object verify(Req r) {
        String mid = merchantOf(r);
        String code = r.str("code", "verifyCode", "qrCode", "orderCode", "couponCode");
        if (code == null) throw new Server.Err("请输入核销码");
        code = code.replaceAll("\\D", "");
        JSONObject v = new JSONObject(true);
        JSONObject o = Store.find(r.st.orders, "orderCode", code);
        JSONObject uc = Store.find(r.st.userCoupons, "couponCode", code);
        if (o != null) {
            refresh(r, o);
            if (!o.getString("merchantId").equals(mid)) throw new Server.Err("该券码不属于本店");
            if (o.getIntValue("status") != WAIT_USE) throw new Server.Err("该订单不可核销");
            JSONObject p = r.st.product(o.get("groupActivityId"));
            o.put("status", USED);
            o.put("writeOffTime", Store.now());
            v.put("kind", "order");
            v.put("orderId", o.get("orderId"));
            v.put("quantity", o.get("quantity"));
            v.put("verifyImg", p.getString("imgUrl").split(",")[0]);
            v.put("verifyName", p.get("productName"));
            v.put("amount", o.getBigDecimal("payAmount"));
            v.put("originalPrice", p.get("marketPrice"));
        } else if (uc != null) {
            if (!uc.getString("merchantId").equals(mid)) throw new Server.Err("该券码不属于本店");
            if (ShopApi.couponView(uc).getIntValue("useStatus") != 0) throw new Server.Err("该优惠券已使用或已过期");
            uc.put("useStatus", 1);
            uc.put("useTime", Store.now());
            v.put("kind", "coupon");
            v.put("couponId", uc.get("couponId"));
            v.put("quantity", 0);
            v.put("verifyImg", uc.getString("imgUrl").split(",")[0]);
            v.put("verifyName", uc.get("name"));
            v.put("amount", uc.getBigDecimal("offerAmount").setScale(2));
            v.put("originalPrice", uc.get("offerAmount"));
        } else {
            throw new Server.Err("核销码无效");
        }
        v.put("id", r.st.nextId());
        v.put("merchantId", mid);
        v.put("verifyCode", code);
        v.put("verifyQrCode", "/img/qr_" + code + ".png");
        v.put("verifyTime", Store.now());
        r.st.verifies.add(v);
        r.msg = "核销成功";
        return v;
    }
}
