// Working replacement for the app's backend, which cannot be had: sign-in, user, wallet and base data.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

class UserApi {
    static void register(Server s) {
        s.on("user/base/sendSmsCode", UserApi::sendSmsCode);
        s.on("auth/user/getUserToken", UserApi::login);
        s.on("auth/user/verify", r -> {
            String id = r.st.tokens.get(r.str("token"));
            if (id == null) throw new Server.Err("401", "登录已失效，请重新登录");
            JSONObject o = new JSONObject();
            o.put("userId", id);
            return o;
        });
        s.on("auth/user/refreshToken", r -> {
            String id = r.st.tokens.get(r.str("oldToken"));
            if (id == null) throw new Server.Err("401", "登录已失效，请重新登录");
            return token(r.st, id);
        });
        s.on("user/info/personal", r -> Store.publicUser(r.user()));
        s.on("user/info/updatePhone", UserApi::updatePhone);
        s.on("user/info/updatePayPassword", r -> {
            JSONObject u = r.user();
            String pwd = r.need("payPassword", "支付密码");
            checkCode(r, u.getString("telPhone"));
            u.put("payPassword", pwd);
            u.put("isPayPassWord", 1);
            r.msg = "支付密码设置成功";
            return r.msg;
        });
        s.on("user/merchant/applySettledIn", r -> {
            JSONObject u = r.user();
            if (u.getIntValue("merchantStatus") == 2) throw new Server.Err("您已是入驻商家");
            r.need("name", "店铺名称");
            JSONObject a = new JSONObject(true);
            a.putAll(r.p);
            a.put("createTime", Store.now());
            u.put("application", a);
            u.put("merchantStatus", 1);
            u.put("auditRemarks", "资料已提交，请耐心等待审核");
            r.msg = "提交成功，等待审核";
            return r.msg;
        });
        s.on("user/account/wallet", r -> r.user().getBigDecimal("balance"));
        s.on("user/account/paymentToMerchant", r -> {
            JSONObject m = r.st.merchant(r.need("merchantId", "商家"));
            double amount = r.d("payAmount", 0);
            if (amount <= 0) throw new Server.Err("请输入正确的付款金额");
            return OrderApi.pay(r, r.user(), amount, "向" + m.getString("name") + "付款", true);
        });
        s.on("user/base/getLatestVersion", r -> {
            JSONObject v = r.st.version.clone();
            if (r.i("versionNo", 0) >= v.getIntValue("versionNo")) v.put("status", 3);
            return v;
        });
        s.on("user/base/webUrl", UserApi::web);
        s.on("user/base/merchantCategory/", r -> {
            String pid = r.arg("pid");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : Store.rows(r.st.categories)) {
                if (c.getString("pid").equals(pid == null ? "0" : pid)) list.add(c);
            }
            return list;
        });
        s.on("user/base/homeNavigation", r -> r.st.nav);
        s.on("user/base/recommendCategory", r -> r.st.recommend);
        s.on("user/base/getAdBanner/", r -> {
            String type = r.arg("type");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject b : Store.rows(r.st.banners)) {
                if (b.getString("type").equals(type)) list.add(b);
            }
            return list;
        });
        s.on("user/base/helpList", r -> r.st.help);
        s.on("user/base/helpDetail/", r -> {
            String id = r.arg("id");
            for (JSONObject c : Store.rows(r.st.help)) {
                JSONObject h = Store.find(c.getJSONArray("listVos"), "id", id);
                if (h != null) return h;
            }
            throw new Server.Err("文章不存在");
        });
        s.on("user/base/getAreaList", r -> {
            String pid = r.str("pid", "parentId", "areaId", "id");
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : Store.rows(r.st.areas)) {
                if (a.getString("pid").equals(pid == null ? "0" : pid)) list.add(a);
            }
            return list;
        });
        s.on("user/base/uploadImg", r -> {
            String img = r.need("img", "图片");
            String name = "upload" + r.st.nextId() + ".png";
            byte[] bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
            if (bytes.length == 0) throw new Server.Err("图片格式有误");
            r.st.uploads.put(name, bytes);
            return "/img/" + name;
        });
        s.on("user/message/querySysMessageList", r -> {
            List<JSONObject> list = Store.rows(r.st.messages);
            list.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
            return r.page(list);
        });
    }

    private static Object sendSmsCode(Req r) {
        String phone = phone(r);
        String code = r.st.digits(6);
        r.st.sms.put(phone, new Object[]{code, System.currentTimeMillis() + 5 * 60 * 1000});
        System.out.println("SMS code for " + phone + ": " + code);
        r.msg = "验证码已发送";
        return r.msg;
    }

    private static Object login(Req r) {
        String phone = phone(r);
        checkCode(r, phone);
        JSONObject u = r.st.userByPhone(phone);
        if (u == null) u = r.st.newUser(phone);
        r.msg = "登录成功";
        return token(r.st, u.getString("userId"));
    }

    private static Object updatePhone(Req r) {
        JSONObject u = r.user();
        String phone = phone(r);
        checkCode(r, phone);
        JSONObject other = r.st.userByPhone(phone);
        if (other != null && other != u) throw new Server.Err("该手机号已被绑定");
        u.put("telPhone", phone);
        r.msg = "手机号修改成功";
        return r.msg;
    }

    private static Object web(Req r) {
        String code = r.str("type");
        if (r.st.pages.getJSONObject(String.valueOf(code)) == null) throw new Server.Err("未找到该网页");
        return "/page/" + code;
    }

    static String phone(Req r) {
        String phone = r.str("phone", "telPhone", "mobile", "phoneNumber", "newPhone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Server.Err("请输入正确的手机号");
        return phone;
    }

    static void checkCode(Req r, String phone) {
        String code = r.str("code", "smsCode", "authCode", "verifyCode", "smsVerifyCode");
        if (code == null) throw new Server.Err("请输入验证码");
        Object[] sent = r.st.sms.get(phone);
        if (sent == null || (Long) sent[1] < System.currentTimeMillis()) throw new Server.Err("验证码已失效，请重新获取");
        if (!sent[0].equals(code)) throw new Server.Err("验证码错误");
        r.st.sms.remove(phone);
    }

    static String token(Store st, String userId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(t, userId);
        System.out.println("Token for user " + userId + ": " + t);
        return t;
    }
}
