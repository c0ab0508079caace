/*
 * Checks the SDK's purchase and spending commands end to end: each test logs in or uses the
 * server's products, sends a pay, buy, consume or product-list command, and reads both the named
 * reply and the server account's diamond balance. VivoUnionSDK.setNextPaymentPaid decides whether
 * a billing call pays, and the tests set it to true before every payment meant to succeed. The
 * After method sets it back to false so a paid flag left by one test does not carry into the next.
 */
package com.alritra.libs.sdk;

import static org.junit.Assert.assertEquals;

import com.alritra.gamesdk.event.EventBus;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.GameServer;

/** Buying and spending, sent as the script sends them, through vivo billing and the game server. */
public class PayTest extends AppTest {
    @After
    public void resetNextPayment() {
        // The flag is set through a static call on the billing class, so it outlives a test unless
        // it is reset here.
        VivoUnionSDK.setNextPaymentPaid(false);
    }

    /**
     * Builds a pay command for diamond_60; userId goes in unquoted as a JSON number, and extra
     * must be empty or start with a comma since it is spliced in before the closing brace.
     */
    private static String pay(int count, String userId, String extra) {
        return "{\"cmd\":\"pay\",\"proId\":\"diamond_60\",\"proName\":\"60钻石\",\"proCount\":" + count
                + ",\"userId\":" + userId + ",\"gameId\":132" + extra + "}";
    }

    /**
     * Builds an order command; third names the field that holds the value m, and coinType is left
     * out entirely when null.
     */
    private static String order(String cmd, String product, String third, String coinType) {
        return "{\"cmd\":\"" + cmd + "\",\"appKey\":\"9999\",\"productCode\":\"" + product + "\",\"" + third
                + "\":\"m\",\"message\":\"msg\"" + (coinType == null ? "" : ",\"coinType\":\"" + coinType + "\"") + "}";
    }

    @Test
    public void payIsUnpaidByDefaultPaidWhenVivoPaysAndRefusedForAnotherUserId() throws Exception {
        login();
        // Payloads of the pay-success event are collected so the test can count how many successes
        // were published.
        final List<Object> events = new ArrayList<>();
        EventBus.subscribe("MJEVENT_PAY_SUCCESS", new EventBus.Subscriber() {
            @Override
            public void onEvent(Object payload) {
                events.add(payload);
            }
        });

        // Not paid yet, so the failure reply echoes fishOrderId as appInfo and no diamonds are
        // added.
        send(pay(1, user.userId, ",\"fishOrderId\":\"F1\""));
        JSONObject failed = reply("native_pay_failed");
        assertEquals("F1", failed.getString("appInfo"));
        assertEquals("diamond_60", failed.getString("prodId"));
        assertEquals(0, user.diamonds);

        VivoUnionSDK.setNextPaymentPaid(true);
        // Now paid: two of diamond_60 add 120 diamonds, 2 times 60, and the reply echoes appInfo
        // A7.
        send(pay(2, user.userId, ",\"appInfo\":\"A7\""));
        JSONObject ok = reply("native_pay_success");
        assertEquals("A7", ok.getString("appInfo"));
        assertEquals("60钻石", ok.getString("prodName"));
        assertEquals("2", ok.getString("prodCount"));
        assertEquals("6", ok.getString("prodPrice"));
        assertEquals(120, user.diamonds);
        // The event payload is a map whose orderId matches the success reply.
        assertEquals(ok.getString("orderId"), ((Map<?, ?>) events.get(0)).get("orderId"));

        // userId 1 is not the logged-in user, so the pay is refused and no second success event is
        // published.
        send(pay(1, "1", ""));
        reply("consume_userid_error_ret");
        assertEquals(1, events.size());
    }

    @Test
    public void buyPayDiamondBuyCoinDirectAndDanjiAnswerWithTheirOwnCmds() throws Exception {
        login();
        // buy without a coinType fails and echoes the product as prodId.
        send(order("buy", "coin_60000", "sign", null));
        assertEquals("coin_60000", reply("buy_failed_ret").getString("prodId"));
        // payDiamond without a coinType answers with buy_failed_ret; with coinType rmb it answers
        // with the pay_diamond replies.
        send(order("payDiamond", "diamond_60", "mark", null));
        reply("buy_failed_ret");
        send(order("payDiamond", "diamond_60", "mark", "rmb"));
        reply("pay_diamond_failed_ret");
        VivoUnionSDK.setNextPaymentPaid(true);
        send(order("payDiamond", "diamond_60", "mark", "rmb"));
        reply("pay_diamond_success_ret");
        // Only the paid payDiamond added diamonds: 60, starting from 0.
        assertEquals(60, user.diamonds);

        send(order("buyCoinDirect", "coin_60000", "mark", null));
        reply("buy_coin_direct_failed_ret");
        VivoUnionSDK.setNextPaymentPaid(true);
        send(order("buyCoinDirect", "coin_60000", "mark", "rmb"));
        reply("buy_coin_direct_success_ret");

        // buyDanjiProduct takes appId and prodId instead of appKey and productCode.
        String danji = "{\"cmd\":\"buyDanjiProduct\",\"appId\":\"9999\",\"prodId\":\"danji_skin\",\"coinType\":\"rmb\",\"customInfo\":\"c\"}";
        send(danji);
        assertEquals("danji_skin", reply("buy_danji_product_failed_ret").getString("prodId"));
        VivoUnionSDK.setNextPaymentPaid(true);
        send(danji);
        assertEquals("danji_skin", reply("buy_danji_product_success_ret").getString("prodId"));
    }

    @Test
    public void consumeDiamondSpendsEnoughRefusesTooFewAndAnotherUserId() throws Exception {
        login();
        // With 30 diamonds, spending on card_recorder costs 20 and leaves 10, as the reply and the
        // account both show.
        user.diamonds = 30;
        // mark carries the user id; the string is left open so each send appends an id and the
        // closing characters.
        String consume = "{\"cmd\":\"consumeDiamond\",\"appKey\":\"9999\",\"productCode\":\"card_recorder\",\"message\":\"msg\",\"mark\":\"";
        send(consume + user.userId + "\"}");
        JSONObject ok = reply("consume_diamond_success_ret");
        assertEquals(10, ok.get("leftCoin"));
        assertEquals(20, ok.get("consumeCoin"));
        assertEquals(Integer.parseInt(user.userId), ok.get("userId"));
        assertEquals(10, user.diamonds);

        // A second spend of 20 against the 10 left fails, and the reply still reports 10.
        send(consume + user.userId + "\",\"coinType\":\"diamond\"}");
        assertEquals(10, reply("consume_diamond_failed_ret").get("leftCoin"));
        // Mark 1 names another user, so the spend is refused and the balance stays at 10.
        send(consume + "1\"}");
        reply("consume_userid_error_ret");
        assertEquals(10, user.diamonds);
    }

    @Test
    public void getProductlistAnswersTheServersProductsForThisGame() throws Exception {
        // No login is needed; the code 0 and the four products, diamond_60 first, come from the
        // server.
        send("{\"cmd\":\"getProductlist\"}");
        JSONObject list = reply("getProductlist");
        assertEquals(0, list.getInt("code"));
        JSONArray products = list.getJSONObject("data").getJSONArray("products");
        assertEquals(4, products.length());
        assertEquals("diamond_60", products.getJSONObject(0).getString("prodId"));
    }

    @Test
    public void payWithoutAVivoLoginLogsInToVivoFirstThenPays() throws Exception {
        GameServer.Account amy = server.createAccount("amy");
        // loginByToken logs in to the game server only, so the pay must first log in to vivo
        // before it can add the 60 diamonds.
        send("{\"cmd\":\"loginByToken\",\"token\":\"" + amy.token + "\"}");
        reply("login_success_ret");
        VivoUnionSDK.setNextPaymentPaid(true);
        send(pay(1, amy.userId, ""));
        reply("native_pay_success");
        assertEquals(60, amy.diamonds);
    }
}
