// Stand-in for the game server's pay, diamond, SMS-code, phone-binding and sns-binding calls:
// products, orders (paid by vivo's server notification to notifyUrl), diamonds, the codes its SMS
// gateway would text (written to the server log instead), bound phones and sns ids, all from
// in-memory state. Installed by GameServer.start.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class PayRoutes {

    /** The game the products belong to (the game config's app_id). */
    private static final String GAME_ID = "9999";
    /** Login type to the prefix of its sns ids. */
    private static final Map<String, String> SNS_PREFIX = Map.of("vivo", "unionvivo:");

    static class Product {
        final String id, name;
        /** Yuan, through the channel; diamonds, for consumeDiamond (0: not sold for diamonds). */
        final int price, diamondPrice;
        /** Diamonds the user gets per unit paid. */
        final int diamonds;
        /** A standalone-game product: the SDK tells the game only its id. */
        final boolean danji;

        Product(String id, String name, int price, int diamondPrice, int diamonds, boolean danji) {
            this.id = id;
            this.name = name;
            this.price = price;
            this.diamondPrice = diamondPrice;
            this.diamonds = diamonds;
            this.danji = danji;
        }
    }

    static class Order {
        String orderId, userId, prodId, prodName, appId, appInfo, clientId, chargeType, mark, time;
        int prodCount, prodPrice, total;
        /** created, paid or cancelled */
        String state = "created";
    }

    private final GameServer server;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The last code texted to each phone number. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final String signKey = Long.toHexString(random.nextLong());
    private int nextOrder = 1;

    private PayRoutes(GameServer server) {
        this.server = server;
        add(new Product("diamond_60", "60钻石", 6, 0, 60, false));
        add(new Product("coin_60000", "6万金币", 6, 0, 0, false));
        add(new Product("danji_skin", "单机牌背", 1, 0, 0, true));
        add(new Product("card_recorder", "记牌器", 0, 20, 0, false));
    }

    private void add(Product p) {
        products.put(p.id, p);
    }

    static void install(GameServer server) {
        new PayRoutes(server).routes();
    }

    private static Map<String, Object> userIdError() {
        Map<String, Object> r = GameServer.refused("user id is not the logged-in user's");
        r.put("code", 3);
        return r;
    }

    /** Whether the game names a payUserId that is not the token's user. */
    private static boolean namesAnotherPayer(Map<String, String> p, GameServer.Account a) {
        String payUser = p.get("payUserId");
        return payUser != null && !payUser.isEmpty() && !payUser.equals(a.userId);
    }

    private static String time() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private Map<String, Object> orderReply(Map<String, Object> r, Order o) {
        GameServer.Account a = server.account(o.userId);
        r.put("orderId", o.orderId);
        r.put("state", o.state);
        r.put("userId", Integer.valueOf(o.userId));
        r.put("prodId", o.prodId);
        r.put("prodName", o.prodName);
        r.put("prodCount", o.prodCount);
        r.put("prodPrice", o.prodPrice);
        r.put("appId", o.appId);
        r.put("appInfo", o.appInfo);
        r.put("clientId", o.clientId);
        r.put("payType", o.chargeType);
        r.put("time", o.time);
        r.put("leftCoin", a.diamonds);
        return r;
    }

    private String sign(String... parts) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest((String.join("&", parts) + "&" + signKey).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = p.get("code");
        return code != null && !code.isEmpty() && code.equals(smsCodes.get(p.get("phone")));
    }

    private void routes() {
        server.route("/pay/products", p -> {
            if (!GAME_ID.equals(p.get("gameId"))) {
                return GameServer.refused("unknown game " + p.get("gameId"));
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Product prod : products.values()) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("prodId", prod.id);
                m.put("prodName", prod.name);
                m.put("prodPrice", prod.price);
                m.put("diamondPrice", prod.diamondPrice);
                m.put("diamonds", prod.diamonds);
                list.add(m);
            }
            Map<String, Object> r = GameServer.ok();
            r.put("gameId", GAME_ID);
            r.put("products", list);
            return r;
        });

        // An order for the token's user; payUserId, when the game names a user, must be that user.
        server.route("/pay/order/create", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null) {
                return GameServer.refused("unknown user");
            }
            if (namesAnotherPayer(p, a)) {
                return userIdError();
            }
            Product prod = products.get(p.get("prodId"));
            if (prod == null) {
                return GameServer.refused("unknown product " + p.get("prodId"));
            }
            Order o = new Order();
            synchronized (this) {
                o.orderId = "ORD" + System.currentTimeMillis() + "_" + nextOrder++;
            }
            o.userId = a.userId;
            o.prodId = prod.id;
            o.prodName = prod.name;
            o.prodCount = Integer.parseInt(p.getOrDefault("prodCount", "1"));
            o.prodPrice = prod.price;
            o.total = prod.price * o.prodCount;
            o.appId = p.getOrDefault("appId", "");
            o.appInfo = p.getOrDefault("appInfo", "");
            o.clientId = p.getOrDefault("clientId", "");
            o.chargeType = p.get("chargeType");
            o.mark = p.get("mark");
            o.time = time();
            orders.put(o.orderId, o);

            String notifyUrl = server.url() + "/pay/vivo/notify";
            String amount = String.valueOf(o.total * 100);
            Map<String, Object> signParams = new LinkedHashMap<>();
            signParams.put("notifyUrl", notifyUrl);
            signParams.put("cpOrderNumber", o.orderId);
            signParams.put("orderAmount", amount);
            Map<String, Object> chargeData = new LinkedHashMap<>();
            chargeData.put("_sign", sign(o.orderId, amount, notifyUrl));
            chargeData.put("sign_generate_params", signParams);
            Map<String, Object> r = orderReply(GameServer.ok(), o);
            r.put("chargeType", o.chargeType);
            r.put("chargeTotal", String.valueOf(o.total));
            r.put("chargeData", chargeData);
            r.put("buttonName", o.prodName);
            r.put("danji", prod.danji);
            GameServer.log("order " + o.orderId + " for user " + a.userId + ": " + o.prodCount + " x " + o.prodId + " = " + o.total + " yuan");
            return r;
        });

        // vivo's server: the order is paid when the amount (fen) is the order's.
        server.route("/pay/vivo/notify", p -> {
            Order o = orders.get(p.getOrDefault("cpOrderNumber", ""));
            if (o == null) {
                return GameServer.refused("unknown order");
            }
            if (!String.valueOf(o.total * 100).equals(p.get("orderAmount"))) {
                return GameServer.refused("amount does not match the order");
            }
            synchronized (o) {
                if (!"created".equals(o.state)) {
                    return GameServer.refused("order is " + o.state);
                }
                o.state = "paid";
                o.time = time();
            }
            Product prod = products.get(o.prodId);
            GameServer.Account a = server.account(o.userId);
            a.diamonds += prod.diamonds * o.prodCount;
            GameServer.log("order " + o.orderId + " paid, vivo transNo " + p.get("transNo") + ", extUid " + p.get("extUid"));
            return GameServer.ok();
        });

        server.route("/pay/order/query", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            Order o = orders.get(p.getOrDefault("orderId", ""));
            if (a == null || o == null || !o.userId.equals(a.userId)) {
                return GameServer.refused("unknown order");
            }
            Map<String, Object> r = orderReply(GameServer.ok(), o);
            r.put("info", "order is " + o.state);
            return r;
        });

        server.route("/pay/order/cancel", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            Order o = orders.get(p.getOrDefault("orderId", ""));
            if (a == null || o == null || !o.userId.equals(a.userId)) {
                return GameServer.refused("unknown order");
            }
            synchronized (o) {
                if (!"created".equals(o.state)) {
                    return orderReply(GameServer.refused("order is " + o.state), o);
                }
                o.state = "cancelled";
            }
            GameServer.log("order " + o.orderId + " cancelled: " + p.get("msg"));
            Map<String, Object> r = orderReply(GameServer.ok(), o);
            r.put("info", p.get("msg"));
            return r;
        });

        // Spends the user's diamonds on a product sold for diamonds.
        server.route("/pay/diamond/consume", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null) {
                return GameServer.refused("unknown user");
            }
            if (namesAnotherPayer(p, a)) {
                return userIdError();
            }
            Product prod = products.get(p.get("prodId"));
            if (prod == null || prod.diamondPrice == 0) {
                return GameServer.refused("not sold for diamonds: " + p.get("prodId"));
            }
            int count = Integer.parseInt(p.getOrDefault("prodCount", "1"));
            int cost = prod.diamondPrice * count;
            Map<String, Object> r;
            synchronized (a) {
                if (a.diamonds < cost) {
                    r = GameServer.refused("not enough diamonds");
                } else {
                    a.diamonds -= cost;
                    r = GameServer.ok();
                    synchronized (this) {
                        r.put("orderId", "DIA" + System.currentTimeMillis() + "_" + nextOrder++);
                    }
                }
                r.put("leftCoin", a.diamonds);
            }
            r.put("consumeCoin", cost);
            r.put("userId", Integer.valueOf(a.userId));
            r.put("prodId", prod.id);
            r.put("prodCount", count);
            r.put("prodPrice", prod.diamondPrice);
            r.put("appId", p.getOrDefault("appId", ""));
            r.put("appInfo", p.getOrDefault("appInfo", ""));
            r.put("clientId", p.getOrDefault("clientId", ""));
            r.put("payType", "diamond");
            r.put("time", time());
            return r;
        });

        // The SMS gateway: a new code for the phone number, texted (here: written to the log).
        server.route("/sms/send", p -> {
            String phone = p.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return GameServer.refused("malformed phone number: " + phone);
            }
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            GameServer.log("SMS to " + phone + ": your verification code is " + code);
            Map<String, Object> r = GameServer.ok();
            r.put("phone", phone);
            return r;
        });

        server.route("/phone/bind", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null) {
                return GameServer.refused("unknown user");
            }
            if (!codeMatches(p)) {
                return GameServer.refused("wrong verification code");
            }
            smsCodes.remove(p.get("phone"));
            a.phone = p.get("phone");
            Map<String, Object> r = GameServer.ok();
            r.put("userId", Integer.valueOf(a.userId));
            r.put("mobile", a.phone);
            return r;
        });

        server.route("/phone/check", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null) {
                return GameServer.refused("unknown user");
            }
            Map<String, Object> r = GameServer.ok();
            r.put("mobile", p.get("phone"));
            r.put("isBind", a.phone != null && !a.phone.isEmpty() && a.phone.equals(p.get("phone")));
            return r;
        });

        // The user uid moves to a new phone; with a password set, oldpass must be it.
        server.route("/phone/exchange", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null || !a.userId.equals(p.get("uid"))) {
                return GameServer.refused("unknown user");
            }
            if (!codeMatches(p)) {
                return GameServer.refused("wrong verification code");
            }
            if (a.pwd != null && !a.pwd.equals(p.get("oldpass"))) {
                return GameServer.refused("wrong password");
            }
            smsCodes.remove(p.get("phone"));
            a.phone = p.get("phone");
            String newpass = p.get("newpass");
            if (newpass != null && !newpass.isEmpty()) {
                a.pwd = newpass;
            }
            Map<String, Object> r = GameServer.ok();
            r.put("userId", Integer.valueOf(a.userId));
            r.put("mobile", a.phone);
            return r;
        });

        // The logged-in user's sns id of the login type.
        server.route("/sns/info", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null) {
                return GameServer.refused("unknown user");
            }
            String prefix = SNS_PREFIX.get(p.get("loginType"));
            if (prefix == null) {
                return GameServer.refused("unknown login type: " + p.get("loginType"));
            }
            for (Map.Entry<String, String> e : server.snsUsers().entrySet()) {
                if (e.getKey().startsWith(prefix) && e.getValue().equals(a.userId)) {
                    Map<String, Object> r = GameServer.ok();
                    r.put("loginType", p.get("loginType"));
                    r.put("snsId", e.getKey());
                    r.put("userId", Integer.valueOf(a.userId));
                    return r;
                }
            }
            return GameServer.refused("no " + p.get("loginType") + " account for this user");
        });

        // Moves the logged-in user's own sns id to the user uid.
        server.route("/sns/bind", p -> {
            GameServer.Account a = server.accountByToken(p.get("token"));
            if (a == null) {
                return GameServer.refused("unknown user");
            }
            String snsId = p.getOrDefault("snsId", "");
            if (!a.userId.equals(server.snsUsers().get(snsId))) {
                return GameServer.refused("sns id not bound to this user");
            }
            if (server.account(p.get("uid")) == null) {
                return GameServer.refused("unknown user " + p.get("uid"));
            }
            server.snsUsers().put(snsId, p.get("uid"));
            GameServer.log(snsId + " bound to user " + p.get("uid"));
            Map<String, Object> r = GameServer.ok();
            r.put("snsId", snsId);
            r.put("userId", Integer.valueOf(p.get("uid")));
            return r;
        });
    }
}
