// Working replacement for the app's backend, which cannot be had: one request's parameters and user.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class Req {
    final Store st;
    final JSONObject p;
    final String token;
    /** The last path segment for routes registered with a trailing slash. */
    private final String arg;
    String msg = "操作成功";

    Req(Server s, JSONObject p, String token, String arg) {
        this.st = s.store;
        this.p = p;
        this.token = token;
        this.arg = arg;
    }

    /** The first non-empty parameter among the given names, or null. */
    String str(String... names) {
        for (String n : names) {
            String v = p.getString(n);
            if (v != null && !v.isEmpty() && !v.equals("null")) return v;
        }
        return null;
    }

    /** The last path segment, or else the named parameter. */
    String arg(String name) { return arg != null && !arg.isEmpty() ? arg : str(name); }

    String need(String name, String what) {
        String v = str(name);
        if (v == null) throw new Server.Err("请输入" + what);
        return v;
    }

    int i(String name, int def) {
        String v = str(name);
        try {
            return v == null ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String name, double def) {
        String v = str(name);
        try {
            return v == null ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double lat() { return d("latitude", 23.027); }

    double lon() { return d("longitude", 113.758); }

    JSONObject userOrNull() {
        String id = token == null ? null : st.tokens.get(token);
        return id == null ? null : st.users.get(id);
    }

    /** The signed-in user; code 401 when the token is missing or unknown. */
    JSONObject user() {
        JSONObject u = userOrNull();
        if (u == null) throw new Server.Err("401", "登录已失效，请重新登录");
        return u;
    }

    /** One page of rows (pageNo from 1), wrapped as {records, total, size, current, pages}. */
    JSONObject page(List<?> rows) {
        int size = Math.max(1, i("pageSize", 10)), no = Math.max(1, i("pageNo", 1));
        long from = Math.min((long) (no - 1) * size, rows.size());
        JSONObject o = new JSONObject(true);
        o.put("records", new ArrayList<>(rows.subList((int) from, (int) Math.min(from + size, rows.size()))));
        o.put("total", rows.size());
        o.put("size", size);
        o.put("current", no);
        o.put("pages", (rows.size() + size - 1) / size);
        return o;
    }
}
