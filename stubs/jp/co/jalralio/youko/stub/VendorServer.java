// Stand-in for the vendor's servers (menus, results, app info, icons, and the app-navi page as HTML),
// for tests and the start command.
// It serves https on 127.0.0.1:443 with the key store named by -Dyouko.https.keystore, and computes
// every answer from the request and stubs/jp/co/jalralio/youko/stub/catalogue.json (read from the
// project's root, the working directory of the tests and the start command).
package jp.co.jalralio.youko.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONObject;

public final class VendorServer {
    private static final ZoneId TOKYO = ZoneId.of("Asia/Tokyo");
    private static HttpsServer server;
    private static JSONObject data;

    /** Starts the server unless it is already running. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            InputStream in = new FileInputStream("stubs/jp/co/jalralio/youko/stub/catalogue.json");
            data = new JSONObject(new String(read(in), "UTF-8"));
            char[] pw = "changeit".toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream k = new FileInputStream(System.getProperty("youko.https.keystore"))) {
                ks.load(k, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", VendorServer::handle);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Stops the server, so that the app's connection error path can be tested; start() works again after. */
    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            String[] p = path.split("/");
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            Object res = null;
            if (p.length == 4 && p[1].equals("external_getsugaku") && p[3].equals("contents_info")) {
                res = contents(p[2]);
            } else if (p.length == 5 && p[1].equals("external_getsugaku") && p[4].equals("preresult")) {
                res = preresult(p[2], p[3]);
            } else if (path.equals("/webapi/jhtama/SenpoResult")) {
                q.putAll(form(new String(read(ex.getRequestBody()), "UTF-8")));
                res = senpo(q);
            } else if (path.equals("/NewAppInfoGenerator/json/show")) {
                res = data.getJSONObject("newApp");
            } else if (path.equals("/AppManager/apps/show")) {
                res = data.getJSONObject("appManager").optJSONObject(String.valueOf(q.get("packagename")));
            } else if (path.equals("/AppManager/apps/sort/recent")) {
                JSONArray apps = data.getJSONArray("apps"), list = new JSONArray();
                int num = q.containsKey("num") ? Integer.parseInt(q.get("num")) : 15;
                for (int i = 0; i < apps.length() && i < num; i++) list.put(apps.get(i));
                res = new JSONObject().put("apps", list);
            } else if (path.equals("/osusume/osusumes")) {
                StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
                JSONArray apps = data.getJSONArray("apps");
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject a = apps.getJSONObject(i);
                    page.append("<p><a href=\"market://details?id=").append(a.getString("packageName")).append("\">")
                            .append(a.getString("name")).append("</a></p>");
                }
                res = page.append("</body></html>");
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/dev/app/images/Icon@2x-") && path.endsWith(".png")) {
                res = icon(path.substring(24, path.length() - 4));
                if (res != null) type = "image/png";
            }
            if (res == null) {
                code = 404;
                res = "{\"error\":\"not found\"}";
            }
            out = res instanceof byte[] ? (byte[]) res : res.toString().getBytes("UTF-8");
        } catch (Exception e) {
            code = e instanceof IllegalArgumentException ? 400 : 500;
            out = ("{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes("UTF-8");
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** a) The menus of one app code. */
    private static JSONObject contents(String appCode) throws Exception {
        JSONArray rows = data.getJSONObject("contents").optJSONArray(appCode), list = new JSONArray();
        if (rows == null) return null;
        for (int i = 0; i < rows.length(); i++) {
            JSONArray r = rows.getJSONArray(i);
            list.put(new JSONObject().put("appCode", appCode).put("itemcd", r.getString(0)).put("name", r.getString(1))
                    .put("category", r.getString(2)).put("flags", r.getString(3)).put("orderNum", i + 1)
                    .put("openedAt", date(r.getString(4))).put("closedAt", date(r.optString(10, "2099-12-31T23:59:59+09:00")))
                    .put("price", r.getString(5)).put("oldPrice", r.getString(6)).put("person", r.getString(7))
                    .put("recommends", r.getString(8)));
        }
        return new JSONObject().put("contents", list);
    }

    /** b) The item's sub-menu titles and their opening dates. */
    private static JSONObject preresult(String appCode, String itemcd) throws Exception {
        JSONArray r = find(appCode, itemcd);
        return r == null ? null : new JSONObject().put("preresult", subs(r));
    }

    private static JSONArray subs(JSONArray r) throws Exception {
        JSONArray subs = r.getJSONArray(9), list = new JSONArray();
        for (int i = 0; i < subs.length(); i++) {
            JSONArray s = subs.optJSONArray(i);
            list.put(new JSONObject().put("subMenuTitle", s == null ? subs.getString(i) : s.getString(0))
                    .put("openedAt", date(s == null ? r.getString(4) : s.getString(1))));
        }
        return list;
    }

    /** c) A reading computed from the birthdays (and for the daily fortune today's date). */
    private static JSONObject senpo(Map<String, String> q) throws Exception {
        String itemcd = get(q, "itemcd"), bd = get(q, "birthday"), tbd = get(q, "targetBirthday");
        JSONArray r = find(null, itemcd);
        if (r == null) throw new IllegalArgumentException("unknown itemcd");
        if (!bd.matches("\\d{8}") || !(tbd.isEmpty() || tbd.matches("\\d{8}"))) {
            throw new IllegalArgumentException("birthday must be yyyyMMdd");
        }
        boolean pair = !tbd.isEmpty() && "2".equals(r.getString(7));
        int n = number(bd) + (pair ? number(tbd) : 0);
        if (itemcd.equals("JH007000")) n += number(LocalDate.now(TOKYO).toString());
        JSONArray f = data.getJSONArray("fragments"), subs = subs(r), list = new JSONArray();
        int k = f.length();
        String cut = "0".equals(r.getString(5)) ? "" : "__SEPARATE_S__"; // only a paid menu's trial cuts
        for (int i = 0; i < subs.length(); i++) {
            String title = subs.getJSONObject(i).getString("subMenuTitle");
            int a = (n + i) % k, s = 1 + (n / k + i) % (k - 1);
            String body = data.getString("lead") + f.getString(a) + cut + f.getString((a + s) % k)
                    + f.getString((a + 2 * s) % k) + (pair ? data.getString("pair") : "");
            body = body.replace("{title}", title.replace("<br>", "")).replace("{name}", get(q, "fullName"))
                    .replace("{target}", get(q, "targetFullName")).replace("{n}", String.valueOf(n));
            list.put(new JSONObject().put("id", i).put("title", title).put("body", body)
                    .put("cardId", String.valueOf(1 + (n + i) % 3)).put("imageUrl", "").put("imageMarginLeft", "")
                    .put("imageMarginTop", i % 2 == 1 ? "10" : "").put("imageMode", "").put("imageWidth", "")
                    .put("imageHeight", ""));
        }
        return new JSONObject().put("result", list).put("motifDataMe", motif(bd))
                .put("motifDataYou", motif(tbd.isEmpty() ? bd : tbd));
    }

    /** g) A solid square whose colour comes from the app's image name. */
    private static byte[] icon(String name) throws Exception {
        JSONArray apps = data.getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            if (!apps.getJSONObject(i).getString("imageName").equals(name)) continue;
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = img.getGraphics();
            g.setColor(new Color(name.hashCode() & 0xffffff));
            g.fillRect(0, 0, 48, 48);
            g.dispose();
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            ImageIO.write(img, "png", b);
            return b.toByteArray();
        }
        return null;
    }

    /** The item row for itemcd in appCode, or in any app code when appCode is null. */
    private static JSONArray find(String appCode, String itemcd) throws Exception {
        JSONObject c = data.getJSONObject("contents");
        for (Iterator<String> it = c.keys(); it.hasNext(); ) {
            String code = it.next();
            JSONArray rows = c.getJSONArray(code);
            for (int i = 0; i < rows.length(); i++) {
                if ((appCode == null || appCode.equals(code)) && rows.getJSONArray(i).getString(0).equals(itemcd)) {
                    return rows.getJSONArray(i);
                }
            }
        }
        return null;
    }

    /** The birthday's digits, each weighted by its position (so 0412 and 0421 differ). */
    private static int number(String digits) {
        int n = 0, w = 0;
        for (char c : digits.toCharArray()) if (Character.isDigit(c)) n += (c - '0') * ++w;
        return n;
    }

    /** "x_y" with x, y in 1..3. */
    private static String motif(String bd) {
        int n = number(bd);
        return (1 + n % 3) + "_" + (1 + n / 3 % 3);
    }

    /** "+Nd" / "-Nd" become that day in Tokyo; other strings pass through. */
    private static String date(String s) {
        if (!s.matches("[+-]\\d+d")) return s;
        return LocalDate.now(TOKYO).plusDays(Integer.parseInt(s.substring(0, s.length() - 1))) + "T00:00:00+09:00";
    }

    private static String get(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            m.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = i.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }
}
