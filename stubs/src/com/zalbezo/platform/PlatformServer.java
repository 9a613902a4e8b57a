// Stand-in for the game platform's server (a game's server, not rebuilt here): a plain HTTP
// server on 127.0.0.1, started in-process, that holds accounts in memory and answers each URL that
// the SDK posts to from what it is sent. The per-game settings (pay lock, currency, activity
// flags, upgrade prompt, Facebook binding) start at plain defaults and are changed with set(); every request is
// kept, so that a run can read what the SDK reported.
package com.zalbezo.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalbezo.gp.utils.AESEncode;
import com.zalbezo.gp.utils.MD5Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {
    private static HttpServer server;
    /** user name: password, e-mail, uid */
    private static final Map<String, String[]> accounts = new HashMap<>();
    /** "google:" id, "twitter:" id or "facebook:" id: uid */
    private static final Map<String, String> outsideUids = new HashMap<>();
    private static final Map<String, String> settings = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private static int lastUid;

    static {
        reset();
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", PlatformServer::handle);
        server.start();
    }

    /** Forgets accounts, uids and requests, and puts the settings back to their defaults. */
    public static synchronized void reset() {
        accounts.clear();
        outsideUids.clear();
        requests.clear();
        settings.clear();
        lastUid = 0;
        for (String flag : new String[]{"Islock", "Code", "Share", "Invite", "Like", "cnpaymentflag",
                "rateflag", "paymentflag", "fbflag", "switch", "isUpdate"}) {
            settings.put(flag, "0");
        }
        settings.put("fbbinding", "2");
        settings.put("uprDesc", "");
        settings.put("urlBuildid", "");
    }

    public static synchronized void set(String setting, String value) {
        settings.put(setting, value);
    }

    /** The forms that were sent to a URL (its path without the leading "/"), oldest first. */
    public static synchronized List<Map<String, String>> requests(String path) {
        List<Map<String, String>> sent = requests.get(path);
        return sent == null ? new ArrayList<>() : new ArrayList<>(sent);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        synchronized (PlatformServer.class) {
            requests.computeIfAbsent(path, k -> new ArrayList<>()).add(form);
            try {
                answer = answer(path, form);
            } catch (Exception e) {
                answer = null;
            }
        }
        boolean page = path.equals("gift") || path.equals("morepay");
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page ? "text/html; charset=utf-8" : "application/json");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String path, Map<String, String> f) throws Exception {
        String[] account;
        switch (path) {
            case "register":
                if (accounts.containsKey(f.get("Username"))) return json("Status", "0", "Code", "101");
                accounts.put(f.get("Username"), new String[]{f.get("Password"), f.get("Email"), String.valueOf(++lastUid)});
                return json("Status", "1", "Code", "100", "Uid", String.valueOf(lastUid));
            case "login":
                account = accounts.get(f.get("Username"));
                if (account == null) return json("Status", "0", "Code", "102");
                // the password arrives encrypted: compare it with the registered one, encrypted the same way
                if (!new AESEncode().encrypt(account[0]).equals(f.get("Password"))) return json("Status", "0", "Code", "103");
                return json("Status", "1", "Code", "100", "Uid", account[2]);
            case "findpwd":
                account = accounts.get(f.get("username"));
                if (account == null || !account[1].equals(f.get("email"))) return json("Status", "0", "Code", "104");
                return json("Status", "1", "Code", "100");
            case "googlelogin":
                return outsideLogin("google:" + f.get("userid"), "1", "Sdkuid", "isnew");
            case "twitterlogin":
                return outsideLogin("twitter:" + f.get("userID"), "1", "Sdkuid", "Is_new");
            case "fbbinding":
                // "2" binds the player; another status refuses
                if (!"2".equals(settings.get("fbbinding"))) return json("Status", settings.get("fbbinding"));
                return outsideLogin("facebook:" + f.get("fb_id_0"), "2", "Uid", "Is_new");
            case "graph/me/ids_for_business":
                // the ids of the player across the business's apps: here one, derived from the token
                JSONObject app = new JSONObject().put("id", "app-" + f.get("access_token").hashCode());
                JSONObject id = new JSONObject().put("id", "fb-" + f.get("access_token")).put("app", app);
                return new JSONObject().put("data", new JSONArray().put(id)).toString();
            case "paybl":
                return settings("Islock");
            case "localcurrency":
                return settings("Code");
            case "activeinfo":
                return settings("Share", "Invite", "Like", "cnpaymentflag", "rateflag", "paymentflag", "fbflag");
            case "upgrade":
                return settings("switch", "isUpdate", "uprDesc", "urlBuildid");
            case "googlepay":
                JSONObject purchase = new JSONObject(f.get("purchase_data"));
                boolean paid = "0".equals(purchase.optString("purchaseState"))
                        && purchase.optString("productId").equals(f.get("sku"))
                        && purchase.optString("developerPayload").equals(f.get("cp_orderid"));
                return json("Status", paid ? "1" : "0");
            case "appPaySign":
                String nonce = UUID.randomUUID().toString().replace("-", "");
                String prepay = "wx" + MD5Utils.md5Sign(f.get("cp_orderid") + f.get("amount"));
                String time = String.valueOf(System.currentTimeMillis() / 1000);
                return json("Status", "1", "appid", "wx" + f.get("gameid"), "partnerid", "mch" + f.get("gameid"),
                        "prepayid", prepay, "noncestr", nonce, "timestamp", time, "package", "Sign=WXPay",
                        "sign", MD5Utils.md5Sign(prepay + nonce + time).toUpperCase());
            case "gift":
            case "morepay":
                return "<html><body><h1>" + path + "</h1><p>" + f + "</p></body></html>";
            default:
                // reports: telinfo, fbstore, role
                return json("Status", "1");
        }
    }

    private static String outsideLogin(String outsideId, String status, String uidField, String isNewField) throws JSONException {
        boolean isNew = !outsideUids.containsKey(outsideId);
        if (isNew) outsideUids.put(outsideId, String.valueOf(++lastUid));
        return json("Status", status, uidField, outsideUids.get(outsideId), isNewField, isNew ? "1" : "0");
    }

    private static String settings(String... names) throws JSONException {
        JSONObject answer = new JSONObject().put("Status", "1");
        for (String name : names) answer.put(name, settings.get(name));
        return answer.toString();
    }

    private static String json(String... keysAndValues) throws JSONException {
        JSONObject answer = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) answer.put(keysAndValues[i], keysAndValues[i + 1]);
        return answer.toString();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null || form.isEmpty()) return fields;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
