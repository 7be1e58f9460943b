/*
 * Stand-in for WeChat's sign-in server (https://api.weixin.qq.com), which the app's
 * wxapi.WXEntryActivity asks for /sns/oauth2/access_token and /sns/userinfo; the app reaches it
 * through the "wechat.api.base" setting. A small in-memory HTTP server on the JDK's
 * com.sun.net.httpserver: it keeps WeChat accounts, and authorize() issues the one-time code that
 * WeChat hands the app when its user agrees. Answers are WeChat's plain JSON; a refused call gets
 * {"errcode":..,"errmsg":..}.
 */
package wechatserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps accounts in memory: authorize() ties a nickname to one account and a one-time code, the
 * access_token handler trades that code for a token, and the userinfo handler returns the account
 * for a matching token and openid.
 */
public class WeChatServer {
    private final HttpServer http;
    private final Map<String, JsonObject> accounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    private WeChatServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/sns/oauth2/access_token", this::accessToken);
        http.createContext("/sns/userinfo", this::userInfo);
        http.start();
    }

    public static WeChatServer start(int port) {
        try {
            return new WeChatServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address to put in "wechat.api.base". */
    public String getBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The user with this nickname agrees to sign in: a new one-time code for the app, for the same openid each time. */
    public synchronized String authorize(String nickname, int sex, String city) {
        JsonObject account = accounts.get(nickname);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("openid", "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 27));
            account.addProperty("nickname", nickname);
            account.addProperty("sex", sex);
            account.addProperty("province", "浙江");
            account.addProperty("city", city);
            account.addProperty("country", "中国");
            account.addProperty("headimgurl", "");
            accounts.put(nickname, account);
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, nickname);
        return code;
    }

    private synchronized void accessToken(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String nickname = codes.remove(String.valueOf(p.get("code")));
        // Only the presence of appid and secret is checked in this stub, while WeChat also rejects
        // an appid or secret that belongs to no registered app.
        if (p.get("appid") == null || p.get("secret") == null || !"authorization_code".equals(p.get("grant_type"))) {
            send(ex, error(41002, "invalid parameter"));
        } else if (nickname == null) {
            send(ex, error(40029, "invalid code"));
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, nickname);
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            // Tokens never expire in this stub, and no refresh_token is returned, unlike WeChat.
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", accounts.get(nickname).get("openid").getAsString());
            o.addProperty("scope", "snsapi_userinfo");
            send(ex, o);
        }
    }

    private synchronized void userInfo(HttpExchange ex) throws IOException {
        Map<String, String> p = query(ex);
        String nickname = tokens.get(String.valueOf(p.get("access_token")));
        if (nickname == null) {
            send(ex, error(40001, "invalid access_token"));
        } else if (!accounts.get(nickname).get("openid").getAsString().equals(p.get("openid"))) {
            send(ex, error(40003, "invalid openid"));
        } else {
            send(ex, accounts.get(nickname));
        }
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    private static void send(HttpExchange ex, JsonObject o) throws IOException {
        byte[] body = o.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
