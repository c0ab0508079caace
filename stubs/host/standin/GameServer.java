// Stand-in for the game's own server (the SDK's "sdk_url"): accounts, channel (sns) logins, token
// and password logins, the login config and real-name sync, answered from in-memory state as
// {"result":{"code":0,...}} (non-zero code = refused, "info" = why); Bugly's reports are taken at
// /bugly. The social and pay
// routes are added through SocialRoutes.install and PayRoutes.install. Runs on 127.0.0.1 only.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class GameServer {

    public static class Account {
        public String userId, token, authorCode, name, sex, purl, phone;
        public int diamonds;
        /** Null until a password is set; accounts made by a channel login have none. */
        public String pwd;
        /** The channel's real-name age from the last login or sync ("-405": no real name). */
        public String channelAge;
    }

    private static final Gson GSON = new Gson();
    private final HttpServer http;
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = Collections.synchronizedMap(new LinkedHashMap<String, Account>());
    /** Channel (sns) id, e.g. "unionvivo:<openId>", to the user it is bound to. */
    private final Map<String, String> snsUsers = new ConcurrentHashMap<>();
    /** The login types the server offers the game (the login config). */
    public final List<String> loginTypes = new ArrayList<>(Arrays.asList("vivo"));
    private int nextUserId = 100001;

    private GameServer(HttpServer http) {
        this.http = http;
    }

    public static GameServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            final GameServer server = new GameServer(http);
            http.createContext("/", server::handle);
            // Bugly's crash reports (the app's Bugly is pointed here): taken, and their size logged.
            server.page("/bugly", ex -> {
                log("bugly report, " + readAll(ex.getRequestBody()).length + " bytes");
                ex.sendResponseHeaders(200, -1);
                ex.close();
            });
            server.installLoginRoutes();
            SocialRoutes.install(server);
            PayRoutes.install(server);
            http.start();
            log("listening on " + server.url());
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Serves a page, not a JSON route, under the prefix. */
    public void page(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(prefix, handler);
    }

    public void route(String path, Function<Map<String, String>, Map<String, Object>> handler) {
        routes.put(path, handler);
    }

    public Account accountByToken(String token) {
        synchronized (accounts) {
            for (Account a : accounts.values()) {
                if (a.token != null && a.token.equals(token)) {
                    return a;
                }
            }
        }
        return null;
    }

    public Account account(String userId) {
        return userId == null ? null : accounts.get(userId);
    }

    public Map<String, Account> accounts() {
        return accounts;
    }

    /** Channel id to user id, for the routes that bind channel identities. */
    public Map<String, String> snsUsers() {
        return snsUsers;
    }

    /** A new account with the next user id, a token and an author code. */
    public synchronized Account createAccount(String name) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.name = name == null ? "玩家" + a.userId : name;
        a.sex = "0";
        a.purl = "";
        a.phone = "";
        newSession(a);
        accounts.put(a.userId, a);
        return a;
    }

    public static void log(String line) {
        System.out.println("[server] " + line);
    }

    public static Map<String, Object> ok() {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 0);
        return r;
    }

    public static Map<String, Object> refused(String info) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", 1);
        r.put("info", info);
        return r;
    }

    private static String newCode() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void newSession(Account a) {
        a.token = newCode();
        a.authorCode = newCode().substring(0, 16);
    }

    /** The login reply, with the field names SNSDelegate.onLoginSuccess reads. */
    private static Map<String, Object> loginReply(Account a, boolean created) {
        Map<String, Object> r = ok();
        r.put("userId", Integer.valueOf(a.userId));
        r.put("userName", a.name);
        r.put("mobile", a.phone);
        r.put("isCreate", created ? 1 : 0);
        r.put("token", a.token);
        r.put("authorCode", a.authorCode);
        return r;
    }

    private void installLoginRoutes() {
        // Channel login: finds or creates the user bound to the channel id; a new session each time.
        route("/user/snsLogin", p -> {
            String thirdId = p.get("thirdId");
            if (thirdId == null || thirdId.isEmpty()) {
                return refused("no sns id");
            }
            synchronized (this) {
                Account a = account(snsUsers.get(thirdId));
                boolean created = a == null;
                if (created) {
                    a = createAccount(null);
                    snsUsers.put(thirdId, a.userId);
                } else {
                    newSession(a);
                }
                if (p.containsKey("channel_age")) {
                    a.channelAge = p.get("channel_age");
                }
                return loginReply(a, created);
            }
        });
        // Login with a token the server issued: same session, new author code.
        route("/user/loginByToken", p -> {
            Account a = accountByToken(p.get("token"));
            if (a == null) {
                return refused("unknown token");
            }
            a.authorCode = newCode().substring(0, 16);
            return loginReply(a, false);
        });
        // Login with user id or bound phone and the account's password: a new session.
        route("/user/loginByPwd", p -> {
            String account = p.get("account");
            Account a = account(account);
            if (a == null && account != null && !account.isEmpty()) {
                synchronized (accounts) {
                    for (Account b : accounts.values()) {
                        if (account.equals(b.phone)) {
                            a = b;
                        }
                    }
                }
            }
            if (a == null || a.pwd == null || !a.pwd.equals(p.get("pwd"))) {
                return refused("wrong account or password");
            }
            newSession(a);
            return loginReply(a, false);
        });
        route("/sdk/loginConfig", p -> {
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("gameId", p.get("gameId"));
            config.put("loginTypes", new ArrayList<>(loginTypes));
            Map<String, Object> r = ok();
            r.put("config", config);
            return r;
        });
        // Real-name sync from the channel for the logged-in user's own channel id.
        route("/user/syncThird", p -> {
            Account a = accountByToken(p.get("token"));
            if (a == null) {
                return refused("unknown token");
            }
            if (!a.userId.equals(snsUsers.get(p.get("thirdId")))) {
                return refused("sns id not bound to this user");
            }
            a.channelAge = p.get("channel_age");
            Map<String, Object> r = ok();
            r.put("userId", Integer.valueOf(a.userId));
            r.put("channel_age", a.channelAge);
            return r;
        });
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, Object> result;
        int status = 200;
        try {
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            params.putAll(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            Function<Map<String, String>, Map<String, Object>> handler = routes.get(path);
            if (handler == null) {
                status = 404;
                result = refused("no such call: " + path);
            } else {
                result = handler.apply(params);
            }
            log(ex.getRequestMethod() + " " + path + " " + params.keySet() + " -> code " + result.get("code"));
        } catch (RuntimeException e) {
            status = 500;
            result = refused("server error: " + e);
            log(path + " failed: " + e);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }
}
