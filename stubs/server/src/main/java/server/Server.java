// Working replacement for the app's backend, which cannot be had: HTTP server, router and envelope.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Server {
    interface Route { Object run(Req r) throws Exception; }

    /** An app-level error: answered as the envelope with this code and message. */
    static class Err extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Err(String code, String msg) { super(msg); this.code = code; }
        Err(String msg) { this("001", msg); }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private Server(int port) throws Exception {
        store = new Store();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        UserApi.register(this);
        ShopApi.register(this);
        OrderApi.register(this);
        http.start();
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("Server on " + s.url());
        Thread.currentThread().join();
    }

    void on(String path, Route route) { routes.put(path, route); }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("img/")) {
                send(ex, "image/png", image(path.substring(4)));
            } else if (path.startsWith("page/")) {
                send(ex, "text/html; charset=utf-8", page(path.substring(5)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("geocoder")) {
                send(ex, "text/plain; charset=utf-8", geocoder(query(ex).getString("address")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, "application/json; charset=utf-8", api(ex, path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private String api(HttpExchange ex, String path) throws Exception {
        JSONObject env = new JSONObject(true);
        Route route = routes.get(path);
        String arg = null;
        if (route == null && path.lastIndexOf('/') > 0) {
            route = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            arg = path.substring(path.lastIndexOf('/') + 1);
        }
        if (route == null) {
            env.put("code", "404");
            env.put("msg", "接口不存在");
        } else {
            JSONObject p = query(ex);
            String body = read(ex.getRequestBody());
            if (body.trim().startsWith("{")) p.putAll(JSON.parseObject(body));
            Req r = new Req(this, p, ex.getRequestHeaders().getFirst("token"), arg);
            try {
                Object data;
                synchronized (store) {
                    data = route.run(r);
                }
                env.put("code", "000");
                env.put("msg", r.msg);
                env.put("data", data);
            } catch (Err e) {
                env.put("code", e.code);
                env.put("msg", e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                env.put("code", "500");
                env.put("msg", "服务器开小差了，请稍后再试");
            }
        }
        String json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        // Image and page paths in the data become full URLs of this server.
        return json.replaceAll("([\",=])/(img|page)/", "$1" + url() + "/$2/");
    }

    private static JSONObject query(HttpExchange ex) throws Exception {
        JSONObject p = new JSONObject(true);
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        return p;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain solid-colour placeholder PNG whose colour follows from the name. */
    private synchronized byte[] image(String name) throws Exception {
        synchronized (store) {
            if (store.uploads.containsKey(name)) return store.uploads.get(name);
        }
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int y = 0; y < 240; y++) for (int x = 0; x < 240; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            images.put(name, png = out.toByteArray());
        }
        return png;
    }

    private String page(String code) {
        JSONObject pg;
        synchronized (store) {
            pg = store.pages.getJSONObject(code.replace(".html", ""));
        }
        String title = pg == null ? "页面不存在" : pg.getString("title");
        String text = pg == null ? "" : pg.getString("content");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** Baidu geocoder reply, pretty-printed: the caller reads lng from line 5 and lat from line 6. */
    private String geocoder(String address) {
        JSONObject city;
        synchronized (store) {
            city = store.city(address);
        }
        if (city == null) return "{\n\"status\":\"INVALID_PARAMETERS\",\n\"result\":[]\n}\n";
        return "{\n\"status\":\"OK\",\n\"result\":{\n\"location\":{\n\"lng\":" + city.getString("lng") + ",\n\"lat\":"
                + city.getString("lat") + "\n},\n\"precise\":0,\n\"level\":\"城市\"\n}\n}\n";
    }
}
