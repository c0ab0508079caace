// Stand-in for the game server's social part: profiles, avatar and life-picture uploads, friend
// requests and friends, locations and nearby players, contacts, ranks, complaints and the list of
// outside SDKs per game, kept in memory per server and answered in the {"result":{...}} shapes
// SNSDelegate, SDKDelegate and AlriTra read. Every user call is checked against its token.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

final class SocialRoutes {

    private static final double NEARBY_METERS = 10000;
    private static final int RANK_PAGE = 10;

    private final GameServer server;
    /** Profile fields beyond the account's: birthday, province, city, cityId. */
    private final Map<String, Map<String, String>> profiles = new ConcurrentHashMap<>();
    /** Uploaded pictures by file name, served under /pic/. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();
    private final Map<String, List<String>> lifePics = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** User id to the ids of the users asking to be their friend. */
    private final Map<String, Set<String>> requests = new ConcurrentHashMap<>();
    private final Map<String, double[]> locations = new ConcurrentHashMap<>();
    private final List<Map<String, String>> complaints = new ArrayList<>();
    /** Game id to the outside SDKs in its build, each {name, collects}. */
    private final Map<String, List<Map<String, String>>> thirdInfo = new ConcurrentHashMap<>();
    private int nextPic = 1;

    private SocialRoutes(GameServer server) {
        this.server = server;
        List<Map<String, String>> sdks = new ArrayList<>();
        for (String[] s : new String[][]{
                {"vivo union SDK (sign-in, payment)", "vivo account openId, orders"},
                {"Bugly (crash reports)", "device model, Android version, crash logs"},
                {"WeChat OpenSDK (sharing)", "the shared page or picture"},
                {"Umeng push (notifications)", "push token, user id"},
                {"Barton analytics (game statistics)", "game events, user id, device model"},
                {"Survey and anti-addiction SDK", "user id, real-name state"},
                {"Lebian (app updates)", "app version"},
                {"NetEase device check (security)", "device fingerprint"}}) {
            Map<String, String> sdk = new LinkedHashMap<>();
            sdk.put("name", s[0]);
            sdk.put("collects", s[1]);
            sdks.add(sdk);
        }
        thirdInfo.put("132", sdks);
    }

    static void install(GameServer server) {
        new SocialRoutes(server).routes();
    }

    private void routes() {
        server.page("/pic/", this::page);
        server.page("/cs", this::page);
        user("/profile/get", (me, p) -> profile(me));
        user("/profile/set", (me, p) -> {
            me.name = p.get("name");
            me.sex = p.get("sex");
            Map<String, String> extra = profiles.computeIfAbsent(me.userId, k -> new ConcurrentHashMap<>());
            for (String key : new String[]{"birthday", "province", "city", "cityId"}) {
                extra.put(key, p.getOrDefault(key, ""));
            }
            return profile(me);
        });
        user("/profile/preHead", (me, p) -> {
            me.purl = p.get("url");
            return profile(me);
        });
        user("/profile/avatar", (me, p) -> {
            String purl = store(me, p.get("pic"));
            if (purl == null) {
                return GameServer.refused("no picture");
            }
            me.purl = purl;
            return profile(me);
        });
        user("/profile/lifePic", (me, p) -> {
            String purl = store(me, p.get("pic"));
            if (purl == null) {
                return GameServer.refused("no picture");
            }
            lifePics.computeIfAbsent(me.userId, k -> new ArrayList<>()).add(purl);
            Map<String, Object> r = GameServer.ok();
            r.put("purl", purl);
            return r;
        });
        user("/friend/add", (me, p) -> {
            GameServer.Account other = server.account(p.get("uid"));
            if (other == null) {
                return GameServer.refused("unknown user");
            }
            if (other == me) {
                return GameServer.refused("that is you");
            }
            set(requests, other.userId).add(me.userId);
            return GameServer.ok();
        });
        user("/friend/requests", (me, p) -> users(set(requests, me.userId)));
        user("/friend/verify", (me, p) -> {
            String uid = p.get("uid");
            if (!set(requests, me.userId).remove(uid)) {
                return GameServer.refused("no friend request from this user");
            }
            if ("1".equals(p.get("status"))) {
                set(friends, me.userId).add(uid);
                set(friends, uid).add(me.userId);
            }
            return GameServer.ok();
        });
        user("/friend/list", (me, p) -> users(set(friends, me.userId)));
        user("/friend/delete", (me, p) -> {
            String uid = p.get("uid");
            if (server.account(uid) == null || !set(friends, me.userId).remove(uid)) {
                return GameServer.refused("not a friend");
            }
            set(friends, uid).remove(me.userId);
            return GameServer.ok();
        });
        user("/lbs/report", (me, p) -> {
            locations.put(me.userId, new double[]{Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng"))});
            return GameServer.ok();
        });
        user("/lbs/nearby", (me, p) -> {
            double[] here = locations.get(me.userId);
            if (here == null) {
                return GameServer.refused("no location reported");
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, double[]> e : locations.entrySet()) {
                double meters = distance(here, e.getValue());
                if (!e.getKey().equals(me.userId) && meters <= NEARBY_METERS) {
                    Map<String, Object> u = user(server.account(e.getKey()));
                    u.put("distance", (int) meters);
                    data.add(u);
                }
            }
            data.sort((a, b) -> (Integer) a.get("distance") - (Integer) b.get("distance"));
            return data(data);
        });
        user("/contact/players", (me, p) -> {
            List<Map<String, Object>> data = new ArrayList<>();
            Set<String> phones = phones(p.get("phones"));
            synchronized (server.accounts()) {
                for (GameServer.Account a : server.accounts().values()) {
                    if (a != me && phones.contains(digits(a.phone))) {
                        Map<String, Object> u = user(a);
                        u.put("phone", a.phone);
                        data.add(u);
                    }
                }
            }
            return invite(me, data(data));
        });
        user("/contact/invite", (me, p) -> {
            Set<String> phones = phones(p.get("phones"));
            synchronized (server.accounts()) {
                for (GameServer.Account a : server.accounts().values()) {
                    phones.remove(digits(a.phone));
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String phone : phones) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("phone", phone);
                data.add(c);
            }
            return invite(me, data(data));
        });
        // Ranked by each player's stored diamonds: among the user and their friends for rankType
        // "friend", among all players otherwise; index is the page.
        user("/rank/list", (me, p) -> {
            List<GameServer.Account> players = new ArrayList<>();
            synchronized (server.accounts()) {
                for (GameServer.Account a : server.accounts().values()) {
                    if (!"friend".equals(p.get("rankType")) || a == me || set(friends, me.userId).contains(a.userId)) {
                        players.add(a);
                    }
                }
            }
            players.sort((a, b) -> b.diamonds - a.diamonds);
            int index = Integer.parseInt(p.getOrDefault("index", "0"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = index * RANK_PAGE; i < Math.min(players.size(), (index + 1) * RANK_PAGE); i++) {
                Map<String, Object> u = user(players.get(i));
                u.put("rank", i + 1);
                u.put("score", players.get(i).diamonds);
                list.add(u);
            }
            Map<String, Object> rank = new LinkedHashMap<>();
            rank.put("rankType", p.get("rankType"));
            rank.put("index", index);
            rank.put("total", players.size());
            rank.put("myRank", players.indexOf(me) + 1);
            rank.put("list", list);
            Map<String, Object> r = GameServer.ok();
            r.put("data", rank);
            return r;
        });
        user("/complain", (me, p) -> {
            String uid = p.get("reportUserId");
            Map<String, Object> r;
            if (server.account(uid) == null) {
                r = GameServer.refused("unknown user");
            } else {
                Map<String, String> c = new LinkedHashMap<>();
                c.put("from", me.userId);
                c.put("reportUserId", uid);
                c.put("info", p.get("info"));
                synchronized (complaints) {
                    complaints.add(c);
                }
                r = GameServer.ok();
                r.put("info", p.get("info"));
            }
            r.put("reportuserid", uid);
            return r;
        });
        server.route("/sdk/thirdInfo", p -> {
            List<Map<String, String>> sdks = thirdInfo.get(p.get("gameId"));
            if (sdks == null) {
                return GameServer.refused("unknown game");
            }
            Map<String, Object> r = GameServer.ok();
            r.put("data", sdks);
            return r;
        });
    }

    /** A route for the logged-in user: refused unless userId and token name a session. */
    private void user(String path, BiFunction<GameServer.Account, Map<String, String>, Map<String, Object>> handler) {
        server.route(path, p -> {
            GameServer.Account me = server.accountByToken(p.get("token"));
            if (me == null || !me.userId.equals(p.get("userId"))) {
                return GameServer.refused("unknown token");
            }
            return handler.apply(me, p);
        });
    }

    /** The fields setAccountInfoWithSDK reads. */
    private static Map<String, Object> profile(GameServer.Account a) {
        Map<String, Object> r = GameServer.ok();
        r.put("purl", a.purl);
        r.put("name", a.name);
        r.put("sex", sex(a));
        r.put("phonenumber", a.phone);
        return r;
    }

    private static int sex(GameServer.Account a) {
        try {
            return Integer.parseInt(a.sex);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> user(GameServer.Account a) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", Integer.valueOf(a.userId));
        u.put("name", a.name);
        u.put("sex", sex(a));
        u.put("purl", a.purl);
        return u;
    }

    private Map<String, Object> users(Set<String> ids) {
        List<Map<String, Object>> data = new ArrayList<>();
        for (String id : ids) {
            data.add(user(server.account(id)));
        }
        return data(data);
    }

    private static Map<String, Object> data(List<Map<String, Object>> data) {
        Map<String, Object> r = GameServer.ok();
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> invite(GameServer.Account me, Map<String, Object> r) {
        r.put("sms", "Your friend " + me.name + " (ID " + me.userId + ") invites you to play Sichuan Mahjong.");
        return r;
    }

    private static Set<String> set(Map<String, Set<String>> map, String userId) {
        return map.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet());
    }

    private static Set<String> phones(String list) {
        Set<String> phones = new LinkedHashSet<>();
        for (String phone : (list == null ? "" : list).split(",")) {
            if (!digits(phone).isEmpty()) {
                phones.add(digits(phone));
            }
        }
        return phones;
    }

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** Meters between two {lat, lng} points (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    /** Stores a Base64 picture; its url on this server, or null when there is none. */
    private synchronized String store(GameServer.Account me, String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        String name = me.userId + "-" + (nextPic++) + ".jpg";
        pictures.put(name, Base64.getDecoder().decode(base64));
        return server.url() + "/pic/" + name;
    }

    /** GET /pic/NAME (the stored picture) and GET /cs (the customer-service page). */
    void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        if (path.startsWith("/pic/") && pictures.containsKey(path.substring(5))) {
            body = pictures.get(path.substring(5));
            ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        } else if (path.equals("/cs")) {
            body = ("<html><head><meta charset=\"utf-8\"><title>Customer service</title></head><body>"
                    + "<h2>Customer service</h2><p>Tell us your player ID and what happened.</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
